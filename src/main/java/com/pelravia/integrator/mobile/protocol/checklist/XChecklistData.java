package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;

/**
 * The data of one checklist: its definition and status name.
 */
public class XChecklistData implements Serializable {

    private XDefinition definition;
    private String status;

    public XDefinition getDefinition() {
        return definition;
    }

    public String getStatus() {
        return status;
    }
}
