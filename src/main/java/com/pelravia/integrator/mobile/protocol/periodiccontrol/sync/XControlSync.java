/*
 * Gathers everything sent for one control: its project, core data, component trees, a wrapped
 * report, deviations and a set of severity strings. The id is not stored here but read from and
 * written to the data object, so data must exist before getId or setId is called.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol.sync;

import com.pelravia.integrator.mobile.protocol.deviation.sync.XSyncDeviation;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XControlData;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.sync.XSync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class XControlSync implements Serializable {
    private XProject project;
    /**
     * Starts false in both constructors; only setClose changes it.
     */
    private boolean close;
    private XControlData data;
    /**
     * Starts as an empty list, but the full constructor overwrites it with whatever was passed,
     * including null.
     */
    private List<XComponentSync> components = new ArrayList<>();
    private XSync<XControlReport> report;
    private List<XSyncDeviation> deviations = new ArrayList<>();
    private Set<String> severitiesEnumerations;

    /**
     * Creates empty data and an empty report so getId and setId work at once; project and
     * severitiesEnumerations stay null.
     */
    public XControlSync() {
        data = new XControlData();
        report = new XSync<>();
    }

    public XControlSync(XProject project, XControlData data, List<XComponentSync> components, XSync<XControlReport> report, List<XSyncDeviation> deviations, Set<String> severitiesEnumerations) {
        this.project = project;
        this.data = data;
        this.components = components;
        this.report = report;
        this.deviations = deviations;
        this.severitiesEnumerations = severitiesEnumerations;
    }

    public XProject getProject() {
        return project;
    }

    public void setProject(XProject project) {
        this.project = project;
    }

    /**
     * Reads through data, so a null data from the full constructor or setData makes this throw.
     */
    public long getId() {
        return data.getId();
    }

    public void setId(long id) {
        data.setId(id);
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public XControlData getData() {
        return data;
    }

    public void setData(XControlData data) {
        this.data = data;
    }

    public List<XComponentSync> getComponents() {
        return components;
    }

    public void setComponents(List<XComponentSync> components) {
        this.components = components;
    }

    public XSync<XControlReport> getReport() {
        return report;
    }

    public void setReport(XSync<XControlReport> report) {
        this.report = report;
    }

    public List<XSyncDeviation> getDeviations() {
        return deviations;
    }

    public void setDeviations(List<XSyncDeviation> deviations) {
        this.deviations = deviations;
    }

    /**
     * No setter exists for this set, so only the full constructor can fill it.
     */
    public Set<String> getSeveritiesEnumerations() {
        return severitiesEnumerations;
    }
}
