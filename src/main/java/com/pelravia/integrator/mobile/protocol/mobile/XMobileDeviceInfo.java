/*
 * Describes the calling device with four strings: business module, platform, id and type. They are
 * set once in the constructor. The class has no setters and no no-argument constructor.
 */
package com.pelravia.integrator.mobile.protocol.mobile;

public class XMobileDeviceInfo {

    private String businessModule;
    private String platform;
    private String id;
    private String type;

    public XMobileDeviceInfo(String businessModule, String platform, String id, String type) {
        this.businessModule = businessModule;
        this.platform = platform;
        this.id = id;
        this.type = type;
    }

    public String getBusinessModule() {
        return businessModule;
    }

    public String getPlatform() {
        return platform;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
