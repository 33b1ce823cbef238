/*
 * Holds one message string and prints it from toString.
 */
package lormevik.com.libp.model.avvik;

public class MessageResponse {
    public String message;

    @Override
    public String toString() {
        return "MessageResponse{" +
                "message='" + message + '\'' +
                '}';
    }
}
