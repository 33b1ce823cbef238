/*
 * Pairs a deviation's data with its reports; most getters read straight through to the data
 * object, so it acts as a flat view of one deviation.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.util.Date;
import java.util.List;

public class XDeviation {

    private XDeviationData data;
    /**
     * Has no setter and is set only by the two-argument constructor.
     */
    private List<XDeviationReport> reports;

    public XDeviation() {}

    public XDeviation(XDeviationData data, List<XDeviationReport> reports) {
        this.data = data;
        this.reports = reports;
    }

    public XDeviationData getData() {
        return data;
    }

    public void setData(XDeviationData data) {
        this.data = data;
    }

    /**
     * Delegating getters like this one need data to be set; after the no-argument constructor,
     * data stays null until setData.
     */
    public XDeviationId getId() {
        return data.getId();
    }

    public Date getDiscoveryDate() {
        return data.getDiscoveryDate();
    }

    public XDeviationErrorCode getErrorCode() {
        return data.getErrorCode();
    }

    public XDeviationField getField() {
        return data.getField();
    }

    public String getSeverity() {
        return data.getSeverity();
    }

    public String getLocation() {
        return data.getLocation();
    }

    public boolean isClosed() {
        return data.isClosed();
    }

    public List<XDeviationReport> getReports() {
        return reports;
    }
}
