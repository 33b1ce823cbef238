/*
 * Maps string keys to text values for one paragraph; the map is kept as passed, without a copy.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;
import java.util.Map;

public class XProcedureText implements Serializable {
    private final Map<String, XProcedureTextValue> values;

    public XProcedureText(Map<String, XProcedureTextValue> values) {
        this.values = values;
    }

    public Map<String, XProcedureTextValue> getValues() {
        return values;
    }
}
