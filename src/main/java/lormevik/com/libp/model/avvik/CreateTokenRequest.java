package lormevik.com.libp.model.avvik;

public class CreateTokenRequest {

    public String password;
    public String name;
    public String userName;
    public String deviceInfo;
    public String deviceId;
    public App app;

    /**
     * The app is always set to ISSUE_ANDROID here; any other App value needs the public field to
     * be assigned afterwards.
     */
    public CreateTokenRequest(String userName, String password, String name, String deviceInfo, String deviceId) {
        this.password = password;
        this.name = name;
        this.userName = userName;
        this.deviceInfo = deviceInfo;
        this.deviceId = deviceId;
        this.app = App.ISSUE_ANDROID;
    }

    @Override
    public String toString() {
        // The label reads LoginRequest rather than the class name, so log searches must use that
        // text. The password is never written out.
        return "LoginRequest{" +
                "password='***'" +
                ", name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    public enum App {
        IKK_ANDROID, ISSUE_ANDROID, ISSUE_IOS, BMF_ROUTINES_ANDROID
    }
}
