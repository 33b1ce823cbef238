/*
 * Maps field names to their values for one entity instance. Entries come out in the order of the
 * backing map.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class XFieldValues implements Serializable {

    /**
     * A LinkedHashMap, so entries iterate in insertion order; a map passed to the constructor or
     * setter brings its own ordering instead.
     */
    private Map<String, XFieldValue> values = new LinkedHashMap<>();

    public XFieldValues() {
    }

    public XFieldValues(Map<String, XFieldValue> values) {
        this.values = values;
    }

    public Map<String, XFieldValue> getValues() {
        return values;
    }

    public void setValues(Map<String, XFieldValue> values) {
        this.values = values;
    }
}
