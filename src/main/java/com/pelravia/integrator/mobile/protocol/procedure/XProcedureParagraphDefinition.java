/*
 * Immutable settings for a paragraph: id, sort order, a single-line flag, a level string and a
 * name.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;

public class XProcedureParagraphDefinition implements Serializable {
    private final long id;
    /**
     * Sort key used by XProcedureParagraphs, lowest first; equal orders keep their input order
     * because List.sort is stable.
     */
    private final int order;
    private final boolean singleLine;
    private final String level;
    private final String name;

    public XProcedureParagraphDefinition(long id, int order, boolean singleLine, String level, String name) {
        this.id = id;
        this.order = order;
        this.singleLine = singleLine;
        this.level = level;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
