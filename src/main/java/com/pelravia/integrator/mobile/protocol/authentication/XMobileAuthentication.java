/*
 * Holds an XAuthentication together with the XMobileDeviceInfo it came with, both fixed at
 * construction and read back through two getters, so one object can pass the pair around.
 */
package com.pelravia.integrator.mobile.protocol.authentication;

import com.pelravia.integrator.mobile.protocol.mobile.XMobileDeviceInfo;

/**
 * An object holding together an authentication and device information.
 */
public class XMobileAuthentication {

    private XAuthentication authentication;
    private XMobileDeviceInfo deviceInfo;

    public XMobileAuthentication(XAuthentication authentication, XMobileDeviceInfo deviceInfo) {
        this.authentication = authentication;
        this.deviceInfo = deviceInfo;
    }

    public XAuthentication getAuthentication() {
        return authentication;
    }

    public XMobileDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
