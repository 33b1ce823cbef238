/*
 * Links a measurement protocol id with the elastic entity sync data attached to it; each
 * XComponentSync node may hold one.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol.sync;

import com.pelravia.integrator.mobile.protocol.fields.sync.XElasticEntitySync;

import java.io.Serializable;

public class XMeasurementProtocolSync implements Serializable {
    /**
     * A primitive long, so the default constructor leaves it at 0 rather than null, and this field
     * alone cannot tell an unset id from id 0.
     */
    private long measurementProtocolId;
    private XElasticEntitySync elasticEntity;

    public XMeasurementProtocolSync() {
    }

    public XMeasurementProtocolSync(long measurementProtocolId, XElasticEntitySync elasticEntity) {
        this.measurementProtocolId = measurementProtocolId;
        this.elasticEntity = elasticEntity;
    }

    public long getMeasurementProtocolId() {
        return measurementProtocolId;
    }

    public void setMeasurementProtocolId(long measurementProtocolId) {
        this.measurementProtocolId = measurementProtocolId;
    }

    public XElasticEntitySync getElasticEntity() {
        return elasticEntity;
    }

    public void setElasticEntity(XElasticEntitySync elasticEntity) {
        this.elasticEntity = elasticEntity;
    }
}
