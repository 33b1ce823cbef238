/*
 * Bundles one checklist's synced data with its checkpoints and deviations as a mutable bean; it is
 * filled by the no-argument constructor plus setters, or by either full constructor, and each list
 * is held as passed, not copied.
 */
package com.pelravia.integrator.mobile.protocol.checklist.sync;

import com.pelravia.integrator.mobile.protocol.checklist.XChecklistData;
import com.pelravia.integrator.mobile.protocol.deviation.sync.XSyncDeviation;
import com.pelravia.integrator.mobile.protocol.sync.XSync;

import java.util.ArrayList;
import java.util.List;

public class XSyncChecklist {

    private XSync<XChecklistData> data;
    private List<XSyncCheckpoint> checkpoints;
    /**
     * Starts as an empty list only for instances built by the no-argument constructor; both other
     * constructors overwrite it.
     */
    private List<XSyncDeviation> deviations = new ArrayList<>();

    public XSyncChecklist(){
    }

    public XSyncChecklist(XSync<XChecklistData> data, List<XSyncCheckpoint> checkpoints, List<XSyncDeviation> deviations) {
        this.data = data;
        this.checkpoints = checkpoints;
        this.deviations = deviations;
    }

    /**
     * Unlike the default constructor, this one leaves deviations null, so callers reading
     * getDeviations must handle null.
     */
    public XSyncChecklist(XSync<XChecklistData> data, List<XSyncCheckpoint> checkpoints) {
        this.data = data;
        this.checkpoints = checkpoints;
        deviations = null;
    }

    public XSync<XChecklistData> getData() {
        return data;
    }

    public void setData(XSync<XChecklistData> data) {
        this.data = data;
    }

    public List<XSyncCheckpoint> getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(List<XSyncCheckpoint> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public List<XSyncDeviation> getDeviations() {
        return deviations;
    }

    public void setDeviations(List<XSyncDeviation> deviations) {
        this.deviations = deviations;
    }
}
