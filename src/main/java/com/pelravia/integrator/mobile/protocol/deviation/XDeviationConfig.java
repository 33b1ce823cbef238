/*
 * Serializable configuration for deviations in one module: it lists the people, error codes and
 * fields to choose from, and maps names to lists of allowed severity values.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import com.pelravia.integrator.mobile.protocol.user.XPerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XDeviationConfig implements Serializable {

    private String module;
    /**
     * Each key maps to its own list of severity strings; getSeverities flattens all of them.
     */
    private Map<String, List<String>> severityEnumerations;
    private List<XDeviationErrorCode> errorCodes;
    private List<XDeviationField> fields;
    private List<XPerson> persons;

    public XDeviationConfig() {
    }

    public XDeviationConfig(String module,
                            List<XPerson> persons,
                            Map<String, List<String>> severityEnumerations,
                            List<XDeviationErrorCode> errorCodes,
                            List<XDeviationField> fields) {
        this.module = module;
        this.severityEnumerations = severityEnumerations;
        this.errorCodes = errorCodes;
        this.fields = fields;
        this.persons = persons;
    }

    public String getModule() {
        return module;
    }

    public List<XDeviationErrorCode> getErrorCodes() {
        return errorCodes;
    }

    public List<XDeviationField> getFields() {
        return fields;
    }

    /**
     * Concatenates every list in the map's iteration order, keeping duplicates: key a with [low,
     * high] and key b with [high] gives [low, high, high]. Needs severityEnumerations set.
     */
    @Deprecated
    public List<String> getSeverities() {
        final List<String> severities = new ArrayList<>();
        severityEnumerations.values().forEach(severities::addAll);
        return severities;
    }

    public Map<String, List<String>> getSeverityEnumerations() {
        return severityEnumerations;
    }

    public List<XPerson> getPersons() {
        return persons;
    }
}
