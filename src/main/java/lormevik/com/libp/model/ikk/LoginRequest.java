/*
 * Immutable login payload holding the user name, password, display name, device info and device
 * id.
 */
package lormevik.com.libp.model.ikk;

public class LoginRequest {

    private final String password;
    private final String name;
    private final String userName;
    private final String deviceInfo;
    private final String deviceId;

    /**
     * The parameter order differs from the field order: userName comes first, followed by password
     * and then name.
     */
    public LoginRequest(String userName, String password, String name, String deviceInfo, String deviceId) {
        this.password = password;
        this.name = name;
        this.userName = userName;
        this.deviceInfo = deviceInfo;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
