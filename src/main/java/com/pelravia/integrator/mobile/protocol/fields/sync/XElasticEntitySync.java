/*
 * Carries an entity's field values wrapped in an XSync, together with the id of the template they
 * belong to. A full template object can travel alongside, marked deprecated. All three parts can
 * be set independently.
 */
package com.pelravia.integrator.mobile.protocol.fields.sync;

import com.pelravia.integrator.mobile.protocol.fields.XElasticEntityTemplate;
import com.pelravia.integrator.mobile.protocol.fields.XFieldValues;
import com.pelravia.integrator.mobile.protocol.sync.XSync;

import java.io.Serializable;

public class XElasticEntitySync implements Serializable {

    private XSync<XFieldValues> fields;
    /**
     * Nothing ties this id to template.getId(); after setTemplateId or setTemplate the two can
     * disagree.
     */
    private long templateId;
    /**
     * This is still filled by the three-argument constructor and exposed through its getter, so
     * serialized forms carry it unless it is null.
     */
    @Deprecated
    private XElasticEntityTemplate template;

    public XElasticEntitySync() {
    }

    public XElasticEntitySync(XSync<XFieldValues> fields, long templateId, XElasticEntityTemplate template) {
        this.fields = fields;
        this.templateId = templateId;
        this.template = template;
    }

    public XSync<XFieldValues> getFields() {
        return fields;
    }

    public void setFields(XSync<XFieldValues> fields) {
        this.fields = fields;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public XElasticEntityTemplate getTemplate() {
        return template;
    }

    public void setTemplate(XElasticEntityTemplate template) {
        this.template = template;
    }
}
