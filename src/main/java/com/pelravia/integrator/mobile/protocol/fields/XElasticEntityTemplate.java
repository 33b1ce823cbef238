/*
 * Describes the shape of a field form as an ordered list of field templates under a numeric id.
 * Both parts are mutable and stored by reference.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;
import java.util.List;

public class XElasticEntityTemplate implements Serializable {

    /**
     * This stays 0 after either constructor; only setId assigns it.
     */
    private long id;
    private List<XFieldTemplate> fieldTemplates;

    public XElasticEntityTemplate() {
    }

    public XElasticEntityTemplate(List<XFieldTemplate> fieldTemplates) {
        this.fieldTemplates = fieldTemplates;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<XFieldTemplate> getFieldTemplates() {
        return fieldTemplates;
    }

    public void setFieldTemplates(List<XFieldTemplate> fieldTemplates) {
        this.fieldTemplates = fieldTemplates;
    }
}
