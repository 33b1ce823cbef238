package lormevik.com.libp.model.common;

/**
 * The device sending the login, under the keys of the server's mobile device info:
 * "businessModule", "platform", "id" and "type". The enums are written by name, for example
 * "PERIODIC_CONTROL_MOBILE" and "ANDROID". The type is a readable description of the device.
 */
public class MobileDeviceInfoJson {

    private IntegratorBusinessModule businessModule;

    private MobilePlatform platform;

    private String id;

    private String type;

    public MobileDeviceInfoJson(final IntegratorBusinessModule businessModule, final MobilePlatform platform, final String id, final String type) {
        this.businessModule = businessModule;
        this.platform = platform;
        this.id = id;
        this.type = type;
    }
}
