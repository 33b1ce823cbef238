/*
 * Holds the token returned by a login call.
 */
package lormevik.com.libp.model.ikk;

public class LoginResponse {
    public String token;

    @Override
    public String toString() {
        return "LoginResponse{" +
                "token='" + token + '\'' +
                '}';
    }
}
