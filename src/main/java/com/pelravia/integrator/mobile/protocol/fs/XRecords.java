/*
 * Wraps a list of records in one serializable object, storing the list exactly as passed.
 */
package com.pelravia.integrator.mobile.protocol.fs;

import java.io.Serializable;
import java.util.List;

public class XRecords implements Serializable {

    private final List<XRecord> list;

    public XRecords(List<XRecord> list) {
        this.list = list;
    }

    public List<XRecord> getList() {
        return list;
    }
}
