/*
 * Serializable wrapper around a list of checklist templates, kept by reference and returned as-is
 * by getList.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import java.io.Serializable;
import java.util.List;

public class XChecklistTemplates implements Serializable {

    private final List<XChecklistTemplate> list;

    public XChecklistTemplates(List<XChecklistTemplate> list) {
        this.list = list;
    }

    public List<XChecklistTemplate> getList() {
        return list;
    }
}
