/*
 * Holds a single message string from a response.
 */
package lormevik.com.libp.model.ikk;

public class MessageResponse {
    public String message;

    @Override
    public String toString() {
        return "MessageResponse{" +
                "message='" + message + '\'' +
                '}';
    }
}
