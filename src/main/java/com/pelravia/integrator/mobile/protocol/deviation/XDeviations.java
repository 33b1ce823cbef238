/*
 * Pairs a list of deviations with a status tally of type XCountedData keyed by Boolean; both are
 * stored as given and have no setters.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import com.pelravia.integrator.mobile.protocol.common.XCountedData;

import java.util.List;

public class XDeviations {

    private List<XDeviation> deviations;
    private XCountedData<Boolean> status;

    public XDeviations() {
    }

    public XDeviations(List<XDeviation> deviations, XCountedData<Boolean> status) {
        this.deviations = deviations;
        this.status = status;
    }

    public List<XDeviation> getDeviations() {
        return deviations;
    }

    public XCountedData<Boolean> getStatus() {
        return status;
    }
}
