/*
 * Serializable checklist carrying an id, its data, an overview, actions and checkpoints. The
 * deprecated getDefinition and getStatus read through to the data object rather than holding
 * copies of their own.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XActions;
import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;

public class XChecklist implements Serializable {

    private Long id;
    private XChecklistData data;

    private final XChecklistOverview overview;
    private final XActions actions;
    private final XCheckpoints checkpoints;

    public XChecklist(Long id, XChecklistData data, XChecklistOverview overview, XActions actions, XCheckpoints checkpoints) {
        this.id = id;
        this.data = data;
        this.overview = overview;
        this.actions = actions;
        this.checkpoints = checkpoints;
    }

    public Long getId() {
        return id;
    }

    /**
     * Reads the definition from data on each call, so it throws NullPointerException if data is
     * null.
     */
    @Deprecated
    public XDefinition getDefinition() {
        return data.getDefinition();
    }

    public XChecklistOverview getOverview() {
        return overview;
    }

    /**
     * Uses the same read-through as getDefinition, so it also needs data to be non-null.
     */
    @Deprecated
    public String getStatus() {
        return data.getStatus();
    }

    public XChecklistData getData() {
        return data;
    }

    public XActions getActions() {
        return actions;
    }

    public XCheckpoints getCheckpoints() {
        return checkpoints;
    }
}
