/*
 * Bundles one control's data with its summary counts and a recommended flag. All three are mutable
 * through setters.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import java.io.Serializable;

public class XControl implements Serializable {

    private XControlData data;
    private XControlOverview overview;
    /**
     * A plain flag, false unless set; nothing here derives it from the data or the overview.
     */
    private boolean recommended;

    public XControl(XControlData data, XControlOverview overview, boolean recommended) {
        this.data = data;
        this.overview = overview;
        this.recommended = recommended;
    }

    public XControlData getData() {
        return data;
    }

    public void setData(XControlData data) {
        this.data = data;
    }

    public XControlOverview getOverview() {
        return overview;
    }

    public void setOverview(XControlOverview overview) {
        this.overview = overview;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
