package lormevik.com.libp.model.avvik;

import java.util.ArrayList;
import java.util.List;

/**
 * A user who can be notified about an issue. getAll gives the users known to the app.
 */
public class User {

    private static List<User> all = new ArrayList<>();

    public Long id;

    public String name;

    public static List<User> getAll() {
        return all;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
