/*
 * Immutable record of three counts (occurrences, files and reports) set in the constructor; the
 * ints are kept as given, so nothing here rejects a negative count.
 */
package com.pelravia.integrator.mobile.protocol.calendar;

public class XEventOverview {

    private final int occurrencesCount;
    private final int filesCount;
    private final int reportsCount;

    public XEventOverview(int occurrencesCount, int filesCount, int reportsCount) {
        this.occurrencesCount = occurrencesCount;
        this.filesCount = filesCount;
        this.reportsCount = reportsCount;
    }

    public int getOccurrencesCount() {
        return this.occurrencesCount;
    }

    public int getFilesCount() {
        return this.filesCount;
    }

    public int getReportsCount() {
        return this.reportsCount;
    }
}
