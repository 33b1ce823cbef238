/*
 * Defines one field of a form by combining a definition, metadata, a default value and a layout
 * annotation. Templates can nest, because a default value may carry its own list of field
 * templates.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;

public class XFieldTemplate implements Serializable {

    private XDefinition definition;
    private XFieldMetadata metadata;
    /**
     * This is an XFieldTemplateValue, whose fields list holds more XFieldTemplate objects, so
     * walking a template tree must follow this link recursively.
     */
    private XFieldTemplateValue defaultValue;
    private XFieldAnnotation annotation;

    /**
     * All four parts stay null until their setters run, so readers must allow for a null
     * definition, metadata, default or annotation.
     */
    public XFieldTemplate() {
    }

    public XFieldTemplate(XDefinition definition, XFieldMetadata metadata,
                          XFieldTemplateValue defaultValue, XFieldAnnotation annotation) {
        this.definition = definition;
        this.metadata = metadata;
        this.defaultValue = defaultValue;
        this.annotation = annotation;
    }

    public XDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(XDefinition definition) {
        this.definition = definition;
    }

    public XFieldMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(XFieldMetadata metadata) {
        this.metadata = metadata;
    }

    public XFieldTemplateValue getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(XFieldTemplateValue defaultValue) {
        this.defaultValue = defaultValue;
    }

    public XFieldAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(XFieldAnnotation annotation) {
        this.annotation = annotation;
    }
}
