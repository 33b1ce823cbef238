/*
 * Carries the data for a control being created, reusing XControlData; the data stays null until it
 * is set.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import java.io.Serializable;

public class XNewControl implements Serializable {

    private XControlData data;

    public XNewControl() {
    }

    public XNewControl(XControlData data) {
        this.data = data;
    }

    public XControlData getData() {
        return data;
    }

    public void setData(XControlData data) {
        this.data = data;
    }
}
