/*
 * Serializable holder of a list of deviation error codes, kept as given; the no-argument
 * constructor leaves the list null.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.io.Serializable;
import java.util.List;

public class XDeviationErrorCodes implements Serializable {

    private List<XDeviationErrorCode> list;

    public XDeviationErrorCodes(){
    }

    public XDeviationErrorCodes(List<XDeviationErrorCode> list) {
        this.list = list;
    }

    public List<XDeviationErrorCode> getList() {
        return list;
    }
}
