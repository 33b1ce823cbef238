/*
 * Pairs a measurement protocol template's definition with the elastic entity template that gives
 * its field layout. Both references are fixed at construction.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;
import com.pelravia.integrator.mobile.protocol.fields.XElasticEntityTemplate;

import java.io.Serializable;

public class XMeasurementProtocolTemplate implements Serializable {

    private final XDefinition definition;
    /**
     * The id of this nested template is what XElasticEntity.templateId and
     * XControlData.getMeasurementProtocolTemplateId refer to, if the ids are kept in step.
     */
    private final XElasticEntityTemplate elasticEntityTemplate;

    public XMeasurementProtocolTemplate(XDefinition definition, XElasticEntityTemplate elasticEntityTemplate) {
        this.definition = definition;
        this.elasticEntityTemplate = elasticEntityTemplate;
    }

    public XDefinition getDefinition() {
        return definition;
    }

    public XElasticEntityTemplate getElasticEntityTemplate() {
        return elasticEntityTemplate;
    }
}
