package lormevik.com.libp.model.common;

/**
 * The user's credentials in the login body, written by Gson as "userName" and "password".
 */
public class AuthenticationJson {

    private String userName;

    private String password;

    public AuthenticationJson(final String userName, final String password) {
        this.userName = userName;
        this.password = password;
    }
}
