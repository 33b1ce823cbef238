/*
 * Immutable pair of a recognition status string and a workTitleRelated flag; XProcedure carries
 * one of these for each procedure.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;

public class XProcedurePersonify implements Serializable {
    private final String recognitionStatus;
    private final boolean workTitleRelated;

    public XProcedurePersonify(String recognitionStatus, boolean workTitleRelated) {
        this.recognitionStatus = recognitionStatus;
        this.workTitleRelated = workTitleRelated;
    }

    public String getRecognitionStatus() {
        return recognitionStatus;
    }

    public boolean isWorkTitleRelated() {
        return workTitleRelated;
    }
}
