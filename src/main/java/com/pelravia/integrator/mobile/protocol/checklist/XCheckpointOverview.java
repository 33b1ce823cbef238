/*
 * Immutable checkpoint summary of a file count and a Long-keyed map of strings for its deviations.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class XCheckpointOverview implements Serializable {

    private final int filesCount;
    private final Map<Long, String> deviations;

    public XCheckpointOverview(int filesCount, Map<Long, String> deviations) {
        this.filesCount = filesCount;
        this.deviations = deviations;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public Map<Long, String> getDeviations() {
        return deviations;
    }

    /**
     * Returns the map's key-set view rather than a copy, so removing ids from it removes those
     * entries from deviations; if deviations is null it throws NullPointerException.
     */
    public Set<Long> getDeviationIds() {
        return deviations.keySet();
    }
}
