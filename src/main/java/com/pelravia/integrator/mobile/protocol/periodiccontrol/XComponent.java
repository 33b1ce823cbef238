/*
 * Wraps one component's data; it stays null until setData is called.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import java.io.Serializable;

public class XComponent implements Serializable {

    private XComponentData data;

    public XComponentData getData() {
        return data;
    }

    public void setData(XComponentData data) {
        this.data = data;
    }
}
