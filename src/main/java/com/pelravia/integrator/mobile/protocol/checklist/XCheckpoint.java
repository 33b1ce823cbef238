/*
 * Serializable checkpoint that keeps most of its state in a shared XCheckpointData object and adds
 * an overview and an optional file list. The id, checklist id, definition, mode, status, comment
 * and sort order all read and write through data. Because getData returns that same instance,
 * changes made through either object are seen by both.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XComment;
import com.pelravia.integrator.mobile.protocol.common.XDefinition;
import com.pelravia.integrator.mobile.protocol.fs.XRecord;

import java.io.Serializable;
import java.util.List;

public class XCheckpoint implements Serializable {

    private List<XRecord> files;

    private XCheckpointData data;
    private XCheckpointOverview overview;

    /**
     * Creates a data object with id 0 and checklist id 0 so the delegating getters and setters
     * work at once; overview and files stay null until they are set.
     */
    public XCheckpoint() {
        data = new XCheckpointData(0, 0);
    }

    /**
     * Neither argument is checked, and a null data makes every delegating method throw
     * NullPointerException.
     */
    public XCheckpoint(XCheckpointData data, XCheckpointOverview overview) {
        this.data = data;
        this.overview = overview;
    }

    public long getId() {
        return data.getId();
    }

    public long getChecklistId() {
        return data.getChecklistId();
    }

    public XDefinition getDefinition() {
        return data.getDefinition();
    }

    public void setDefinition(XDefinition definition) {
        this.data.setDefinition(definition);
    }

    public String getModeName() {
        return data.getModeName();
    }

    public void setModeName(String modeName) {
        this.data.setModeName(modeName);
    }

    public String getStatusName() {
        return data.getStatusName();
    }

    public void setStatusName(String statusName) {
        this.data.setStatusName(statusName);
    }

    public XComment getComment() {
        return data.getComment();
    }

    public void setComment(XComment comment) {
        this.data.setComment(comment);
    }

    public int getSortOrder() {
        return data.getSortOrder();
    }

    public void setSortOrder(int sortOrder) {
        this.data.setSortOrder(sortOrder);
    }

    public XCheckpointOverview getOverview() {
        return overview;
    }

    public void setOverview(XCheckpointOverview overview) {
        this.overview = overview;
    }

    public List<XRecord> getFiles() {
        return files;
    }

    public void setFiles(List<XRecord> files) {
        this.files = files;
    }

    public XCheckpointData getData() {
        return data;
    }
}
