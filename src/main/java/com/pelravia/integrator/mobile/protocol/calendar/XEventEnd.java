/*
 * Immutable pair of a mode string and an untyped value; this class does not tie the value's type
 * to the mode, so readers must cast it.
 */
package com.pelravia.integrator.mobile.protocol.calendar;

public class XEventEnd {

    private final String mode;
    private final Object value;

    public XEventEnd(String mode, Object value) {
        this.mode = mode;
        this.value = value;
    }

    public String getMode() {
        return this.mode;
    }

    public Object getValue() {
        return this.value;
    }
}
