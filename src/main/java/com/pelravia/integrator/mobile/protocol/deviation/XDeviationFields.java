/*
 * Serializable type holding no fields; neither constructor stores anything.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.io.Serializable;
import java.util.List;

public class XDeviationFields implements Serializable {
    public XDeviationFields() {
    }

    public XDeviationFields(List<XDeviationField> list) {

    }
}
