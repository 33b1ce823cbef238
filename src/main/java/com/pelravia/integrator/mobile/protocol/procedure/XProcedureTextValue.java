/*
 * Wraps one approved value typed as Object, so readers must check or cast its runtime type.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;

public class XProcedureTextValue implements Serializable {
    private final Object approved;

    public XProcedureTextValue(Object approved) {
        this.approved = approved;
    }

    public Object getApproved() {
        return approved;
    }
}
