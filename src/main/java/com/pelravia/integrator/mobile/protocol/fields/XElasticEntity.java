/*
 * Holds one filled-in instance of a field form: its values, keyed by field name, and the id of the
 * template they were entered against. Nothing is checked, so the values may be null and the id may
 * be zero.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;

public class XElasticEntity implements Serializable {

    private XFieldValues fields;
    private long templateId;

    public XElasticEntity(XFieldValues fields, long templateId) {
        this.fields = fields;
        this.templateId = templateId;
    }

    public XFieldValues getFields() {
        return fields;
    }

    public void setFields(XFieldValues fields) {
        this.fields = fields;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
