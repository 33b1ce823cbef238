/*
 * Gathers the configuration a client needs for periodic controls: checklist templates, measurement
 * protocol templates, deviation settings, deviation report settings and component types. The
 * constructor takes two of each template set and files them under string keys in two maps, while
 * the other three configs are stored as they are. After construction, no field can be reassigned.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.checklist.XChecklistTemplates;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationConfig;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationReportConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XPeriodicControlMeta implements Serializable {

    /**
     * Keys are "module" and "unit"; a lookup with any other key returns null, just as it does for
     * a key whose value was passed as null.
     */
    private final Map<String, XChecklistTemplates> checklists;
    /**
     * Keys are "content" and "unit"; "unit" also appears in checklists, but the two maps are
     * separate, so the same key finds different objects.
     */
    private final Map<String, XMeasurementProtocolTemplates> measurementProtocolTemplates;
    private final XDeviationConfig deviationConfig;
    private final XDeviationReportConfig deviationReportConfig;
    private final XComponentConfig componentConfig;

    public XPeriodicControlMeta(XChecklistTemplates moduleChecklists,
                                XChecklistTemplates unitChecklists,
                                XMeasurementProtocolTemplates contentTemplates,
                                XMeasurementProtocolTemplates unitTemplates,
                                XDeviationConfig deviationConfig,
                                XDeviationReportConfig deviationReportConfig, XComponentConfig componentConfig) {
        // Each map is built fresh here, so each instance has its own maps; HashMap accepts null
        // values, so null template sets are kept as entries.
        checklists = new HashMap<>();
        checklists.put("module", moduleChecklists);
        checklists.put("unit", unitChecklists);
        measurementProtocolTemplates = new HashMap<>();
        measurementProtocolTemplates.put("content", contentTemplates);
        measurementProtocolTemplates.put("unit", unitTemplates);
        this.deviationConfig = deviationConfig;
        this.deviationReportConfig = deviationReportConfig;
        this.componentConfig = componentConfig;
    }

    /**
     * Returns the internal HashMap itself, so a caller can add or remove entries even though the
     * field is final.
     */
    public Map<String, XChecklistTemplates> getChecklists() {
        return checklists;
    }

    public XDeviationConfig getDeviationConfig() {
        return deviationConfig;
    }

    public XDeviationReportConfig getDeviationReportConfig() {
        return deviationReportConfig;
    }

    public XComponentConfig getComponentConfig() {
        return componentConfig;
    }

    /**
     * Like getChecklists, this exposes the live map, so a caller's changes affect every later
     * reader of this object.
     */
    public Map<String, XMeasurementProtocolTemplates> getMeasurementProtocolTemplates() {
        return measurementProtocolTemplates;
    }
}
