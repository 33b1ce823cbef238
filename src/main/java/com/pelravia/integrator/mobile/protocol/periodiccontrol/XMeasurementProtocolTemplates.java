/*
 * Wraps a list of measurement protocol templates in one serializable object, storing the list
 * exactly as passed.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import java.io.Serializable;
import java.util.List;

public class XMeasurementProtocolTemplates implements Serializable {

    private final List<XMeasurementProtocolTemplate> list;

    public XMeasurementProtocolTemplates(List<XMeasurementProtocolTemplate> list) {
        this.list = list;
    }

    public List<XMeasurementProtocolTemplate> getList() {
        return list;
    }
}
