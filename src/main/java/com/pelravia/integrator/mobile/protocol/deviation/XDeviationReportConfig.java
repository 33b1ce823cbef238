/*
 * Serializable map from step string to text suggestions, held as given; the no-argument
 * constructor leaves it null. getStepSuggestions returns the same map, not a copy.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import com.pelravia.integrator.mobile.protocol.common.XTextSuggestion;

import java.io.Serializable;
import java.util.Map;

public class XDeviationReportConfig implements Serializable {

    private Map<String, XTextSuggestion> stepSuggestions;

    public XDeviationReportConfig() {}

    public XDeviationReportConfig(Map<String, XTextSuggestion> stepSuggestions) {
        this.stepSuggestions = stepSuggestions;
    }

    public Map<String, XTextSuggestion> getStepSuggestions() {
        return stepSuggestions;
    }
}
