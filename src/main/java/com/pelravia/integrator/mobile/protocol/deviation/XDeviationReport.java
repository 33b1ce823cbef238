/*
 * Combines a deviation report's data with its actions and attached file records; the id, step,
 * module and report text accessors read and write through to the data object, while actions and
 * files live here.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import com.pelravia.integrator.mobile.protocol.common.XActions;
import com.pelravia.integrator.mobile.protocol.fs.XRecord;

import java.util.List;

public class XDeviationReport {

    private XDeviationReportData data;
    private XActions actions;
    private List<XRecord> files;

    public XDeviationReport() {
    }

    /**
     * Leaves files null; use the three-argument form or setFiles when records exist.
     */
    public XDeviationReport(XDeviationReportData data, XActions actions) {
        this.data = data;
        this.actions = actions;
    }

    public XDeviationReport(XDeviationReportData data, XActions actions, List<XRecord> files) {
        this.data = data;
        this.actions = actions;
        this.files = files;
    }

    public XDeviationReportData getData() {
        return data;
    }

    public void setData(XDeviationReportData data) {
        this.data = data;
    }

    public XActions getActions() {
        return actions;
    }

    public void setActions(XActions actions) {
        this.actions = actions;
    }

    /**
     * This and the other delegating accessors need data set first; after the no-argument
     * constructor it is null until setData.
     */
    public long getId() {
        return data.getId();
    }

    /**
     * Writes into the shared data object, so anyone holding the same XDeviationReportData sees the
     * new id.
     */
    public void setId(long id) {
        data.setId(id);
    }

    public String getStep() {
        return data.getStep();
    }

    public void setStep(String step) {
        data.setStep(step);
    }

    public String getModule() {
        return data.getModule();
    }

    public void setModule(String module) {
        data.setModule(module);
    }

    public XDeviationReportText getReportText() {
        return data.getReportText();
    }

    public void setReportText(XDeviationReportText reportText) {
        data.setReportText(reportText);
    }

    public List<XRecord> getFiles() {
        return files;
    }

    public void setFiles(List<XRecord> files) {
        this.files = files;
    }
}
