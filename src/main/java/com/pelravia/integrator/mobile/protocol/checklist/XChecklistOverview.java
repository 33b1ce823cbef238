/*
 * Immutable checklist summary made of counted data for deviations with Boolean values, counted
 * data for checkpoints with String values, and a plain file count.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XCountedData;

import java.io.Serializable;

public class XChecklistOverview implements Serializable {

    private final XCountedData<Boolean> deviations;
    private final XCountedData<String> checkpoints;
    /**
     * An int set once by the constructor, independent of the two counted fields.
     */
    private final int filesCount;

    public XChecklistOverview(XCountedData<Boolean> deviations, XCountedData<String> checkpoints, int filesCount) {
        this.deviations = deviations;
        this.checkpoints = checkpoints;
        this.filesCount = filesCount;
    }

    public XCountedData<Boolean> getDeviations() {
        return deviations;
    }

    public XCountedData<String> getCheckpoints() {
        return checkpoints;
    }

    public int getFilesCount() {
        return filesCount;
    }
}
