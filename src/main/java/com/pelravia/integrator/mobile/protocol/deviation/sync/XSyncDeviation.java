/*
 * Serializable holder that bundles one deviation's data, its relation, its reports and the set of
 * user ids to notify. Every field is read and replaced through plain accessors.
 */
package com.pelravia.integrator.mobile.protocol.deviation.sync;

import com.pelravia.integrator.mobile.protocol.deviation.XDeviationData;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationRelation;
import com.pelravia.integrator.mobile.protocol.sync.XSync;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XSyncDeviation implements Serializable {

    /**
     * Starts as an empty mutable set so callers can add ids without a null check. Only
     * setNotifyUserIds can replace it, and it accepts null.
     */
    private Set<Long> notifyUserIds = new HashSet<>();
    private XSync<XDeviationData> data;
    private XDeviationRelation relation;
    private List<XSyncDeviationReport> reports;

    public XSyncDeviation() {
    }

    /**
     * Wraps the given data in a new XSync rather than storing it directly, and keeps the reports
     * list by reference. notifyUserIds stays the empty set.
     */
    public XSyncDeviation(XDeviationData data, XDeviationRelation relation, List<XSyncDeviationReport> reports) {
        this.data = new XSync<>(data);
        this.relation = relation;
        this.reports = reports;
    }

    public Set<Long> getNotifyUserIds() {
        return notifyUserIds;
    }

    public void setNotifyUserIds(Set<Long> notifyUserIds) {
        this.notifyUserIds = notifyUserIds;
    }

    public XSync<XDeviationData> getData() {
        return data;
    }

    public void setData(XSync<XDeviationData> data) {
        this.data = data;
    }

    public XDeviationRelation getRelation() {
        return relation;
    }

    public void setRelation(XDeviationRelation relation) {
        this.relation = relation;
    }

    public List<XSyncDeviationReport> getReports() {
        return reports;
    }

    public void setReports(List<XSyncDeviationReport> reports) {
        this.reports = reports;
    }
}
