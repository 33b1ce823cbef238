/*
 * Describes one component in a sync payload as a recursive tree. Each node carries its wrapped
 * component data, child nodes of this same type, an optional measurement protocol and its
 * checklists. Every field is a plain reference set by the constructor or setters, with no copying
 * or checks.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol.sync;

import com.pelravia.integrator.mobile.protocol.checklist.sync.XSyncChecklist;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XComponentData;
import com.pelravia.integrator.mobile.protocol.sync.XSync;

import java.io.Serializable;
import java.util.List;

public class XComponentSync implements Serializable {
    private XSync<XComponentData> data;
    /**
     * Children are nodes of this same type, so the tree can nest to any depth and code that walks
     * it must recurse.
     */
    private List<XComponentSync> children;
    private XMeasurementProtocolSync measurementProtocol;
    private List<XSyncChecklist> checklists;

    /**
     * Leaves every field null until the setters are called.
     */
    public XComponentSync() {
    }

    public XComponentSync(XSync<XComponentData> data, List<XComponentSync> children, XMeasurementProtocolSync measurementProtocol, List<XSyncChecklist> checklists) {
        this.data = data;
        this.children = children;
        this.measurementProtocol = measurementProtocol;
        this.checklists = checklists;
    }

    public XSync<XComponentData> getData() {
        return data;
    }

    public void setData(XSync<XComponentData> data) {
        this.data = data;
    }

    public List<XComponentSync> getChildren() {
        return children;
    }

    public void setChildren(List<XComponentSync> children) {
        this.children = children;
    }

    public XMeasurementProtocolSync getMeasurementProtocol() {
        return measurementProtocol;
    }

    public void setMeasurementProtocol(XMeasurementProtocolSync measurementProtocol) {
        this.measurementProtocol = measurementProtocol;
    }

    public List<XSyncChecklist> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<XSyncChecklist> checklists) {
        this.checklists = checklists;
    }
}
