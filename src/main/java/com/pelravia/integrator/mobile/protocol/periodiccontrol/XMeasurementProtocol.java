/*
 * Holds one filled-in measurement protocol as an elastic entity of values plus template id.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.fields.XElasticEntity;

import java.io.Serializable;

public class XMeasurementProtocol implements Serializable {

    private XElasticEntity entity;

    public XMeasurementProtocol(XElasticEntity entity) {
        this.entity = entity;
    }

    public XElasticEntity getEntity() {
        return entity;
    }

    public void setEntity(XElasticEntity entity) {
        this.entity = entity;
    }
}
