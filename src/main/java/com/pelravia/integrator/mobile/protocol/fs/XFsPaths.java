/*
 * Groups two alternative paths to the same element: one built from its name and one from its
 * creation time. Either may be null after the no-argument constructor.
 */
package com.pelravia.integrator.mobile.protocol.fs;

import java.io.Serializable;

public class XFsPaths implements Serializable {

    private XFsPath name;
    private XFsPath creationTime;

    public XFsPaths() {
    }

    public XFsPaths(XFsPath name, XFsPath creationTime) {
        this.name = name;
        this.creationTime = creationTime;
    }

    public XFsPath getName() {
        return name;
    }

    public XFsPath getCreationTime() {
        return creationTime;
    }
}
