/*
 * Stores an id, a step, a module and a report text as plain getter and setter pairs with no
 * checks, so every value is kept exactly as given, including null strings and a null report text.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.io.Serializable;

/**
 * Mutable data of one deviation report, read and written through XDeviationReport.
 */
public class XDeviationReportData implements Serializable {

    /**
     * A primitive long, so it reads 0 until setId is called.
     */
    private long id;
    private String step;
    private String module;
    private XDeviationReportText reportText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public XDeviationReportText getReportText() {
        return reportText;
    }

    public void setReportText(XDeviationReportText reportText) {
        this.reportText = reportText;
    }
}
