/*
 * Holds one layout hint for a field template: the number of fields per row. Nothing checks its
 * range, so zero or negative counts pass through.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;

public class XFieldAnnotation implements Serializable {

    private int rowFieldsCount;

    public XFieldAnnotation(int rowFieldsCount) {
        this.rowFieldsCount = rowFieldsCount;
    }

    public int getRowFieldsCount() {
        return rowFieldsCount;
    }

    public void setRowFieldsCount(int rowFieldsCount) {
        this.rowFieldsCount = rowFieldsCount;
    }
}
