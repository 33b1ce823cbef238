/*
 * Bundles authentication data with mobile device information in one bean with getters and setters.
 */
package lormevik.com.libp.model.common;

public class MobileAuthenticationJson {

    private AuthenticationJson authentication;

    private MobileDeviceInfoJson deviceInfo;

    /**
     * Leaves both fields null, so the object can be built empty and filled through the setters.
     */
    public MobileAuthenticationJson() {
    }

    /**
     * Stores both references as given, with no null checks.
     */
    public MobileAuthenticationJson(final AuthenticationJson authentication, final MobileDeviceInfoJson deviceInfo) {
        this.authentication = authentication;
        this.deviceInfo = deviceInfo;
    }

    public AuthenticationJson getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationJson authentication) {
        this.authentication = authentication;
    }

    public MobileDeviceInfoJson getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(MobileDeviceInfoJson deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
