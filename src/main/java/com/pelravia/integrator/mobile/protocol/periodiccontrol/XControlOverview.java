/*
 * Summarises a control with three counts: components, checklists and deviations. Nothing checks
 * their values, so negatives are accepted.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import java.io.Serializable;

public class XControlOverview implements Serializable {

    private int componentCount;
    private int checklistCount;
    private int deviationCount;

    /**
     * The arguments come as components, checklists, deviations; because all three are ints, a
     * mix-up compiles silently, for example (3, 2, 0) means three components and two checklists.
     */
    public XControlOverview(int componentCount, int checklistCount, int deviationCount) {
        this.componentCount = componentCount;
        this.checklistCount = checklistCount;
        this.deviationCount = deviationCount;
    }

    public int getChecklistCount() {
        return checklistCount;
    }

    public void setChecklistCount(int checklistCount) {
        this.checklistCount = checklistCount;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public void setComponentCount(int componentCount) {
        this.componentCount = componentCount;
    }

    public int getDeviationCount() {
        return deviationCount;
    }

    public void setDeviationCount(int deviationCount) {
        this.deviationCount = deviationCount;
    }
}
