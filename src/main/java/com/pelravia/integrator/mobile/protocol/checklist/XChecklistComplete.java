/*
 * Deprecated bundle of one checklist with three Long-keyed maps, one of deviations and two of
 * file-record lists. Every field is set in the constructor and is only read afterwards.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.deviation.XDeviations;
import com.pelravia.integrator.mobile.protocol.fs.XRecord;

import java.util.List;
import java.util.Map;

@Deprecated
public class XChecklistComplete {

    @Deprecated
    private final XChecklist checklist;
    @Deprecated
    private final Map<Long, XDeviations> checkpointDeviations;
    @Deprecated
    private final Map<Long, List<XRecord>> checkpointFiles;
    @Deprecated
    private final Map<Long, List<XRecord>> deviationReportFiles;

    /**
     * The maps are stored as passed, so any later change the caller makes to them is seen through
     * the getters, and no null or key checks are made.
     */
    public XChecklistComplete(XChecklist checklist, Map<Long, XDeviations> checkpointDeviations, Map<Long, List<XRecord>> checkpointFiles, Map<Long, List<XRecord>> deviationReportFiles) {
        this.checklist = checklist;
        this.checkpointDeviations = checkpointDeviations;
        this.checkpointFiles = checkpointFiles;
        this.deviationReportFiles = deviationReportFiles;
    }

    public XChecklist getChecklist() {
        return checklist;
    }

    public Map<Long, XDeviations> getCheckpointDeviations() {
        return checkpointDeviations;
    }

    public Map<Long, List<XRecord>> getCheckpointFiles() {
        return checkpointFiles;
    }

    public Map<Long, List<XRecord>> getDeviationReportFiles() {
        return deviationReportFiles;
    }
}
