/*
 * Wraps a list of users and prints it from toString.
 */
package lormevik.com.libp.model.avvik;

import java.util.List;

public class UserResponse {

    public List<User> users;

    @Override
    public String toString() {
        return "UserResponse{" +
                "users=" + users +
                '}';
    }


}
