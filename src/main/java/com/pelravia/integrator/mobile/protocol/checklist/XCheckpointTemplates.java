/*
 * Serializable wrapper around a list of checkpoint templates, kept by reference and returned as-is
 * by getList.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import java.io.Serializable;
import java.util.List;

public class XCheckpointTemplates implements Serializable {

    private final List<XCheckpointTemplate> list;

    public XCheckpointTemplates(List<XCheckpointTemplate> list) {
        this.list = list;
    }

    public List<XCheckpointTemplate> getList() {
        return list;
    }
}
