/*
 * Mutable, serializable holder for one checkpoint's fields; XCheckpoint delegates to it. It has
 * three constructors: empty, ids only, and all seven fields. Object fields stay null and sortOrder
 * stays 0 unless they are given.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XComment;
import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;

public class XCheckpointData implements Serializable {

    private long id;
    /**
     * Set only by the two constructors that take it; unlike id it has no setter, so it cannot
     * change after construction.
     */
    private long checklistId;

    private XDefinition definition;
    private String modeName;
    private String statusName;
    private XComment comment;
    /**
     * A plain int with no range check; this class keeps the value but applies no ordering itself.
     */
    private int sortOrder;

    public XCheckpointData() { }

    public XCheckpointData(long id, long checklistId) {
        this.id = id;
        this.checklistId = checklistId;
    }

    public XCheckpointData(long id, long checklistId, XDefinition definition, String modeName, String statusName, XComment comment, int sortOrder) {
        this.id = id;
        this.checklistId = checklistId;
        this.definition = definition;
        this.modeName = modeName;
        this.statusName = statusName;
        this.comment = comment;
        this.sortOrder = sortOrder;
    }

    public long getId() {
        return id;
    }

    /**
     * Lets the id be assigned after construction, for instance after XCheckpoint's default
     * constructor has started it at 0.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getChecklistId() {
        return checklistId;
    }

    public XDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(XDefinition definition) {
        this.definition = definition;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public XComment getComment() {
        return comment;
    }

    public void setComment(XComment comment) {
        this.comment = comment;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
