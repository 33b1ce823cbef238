/*
 * Gives a field's default: an untyped value, a map of descriptions keyed by arbitrary objects, and
 * nested field templates. The nested templates let a default expand into further fields.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XFieldTemplateValue implements Serializable {

    /**
     * This starts as an empty HashMap, so callers can put entries right away; the three-argument
     * constructor or a setter can replace it with null.
     */
    private Map<Object, String> description = new HashMap<>();
    private Object value;
    private List<XFieldTemplate> fields = new ArrayList<>();

    public XFieldTemplateValue() {
    }

    /**
     * Each argument replaces its empty default as given, so passing null here removes the empty
     * collection.
     */
    public XFieldTemplateValue(Map<Object, String> description, Object value, List<XFieldTemplate> fields) {
        this.description = description;
        this.value = value;
        this.fields = fields;
    }

    public Map<Object, String> getDescription() {
        return description;
    }

    public void setDescription(Map<Object, String> description) {
        this.description = description;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public List<XFieldTemplate> getFields() {
        return fields;
    }

    public void setFields(List<XFieldTemplate> fields) {
        this.fields = fields;
    }
}
