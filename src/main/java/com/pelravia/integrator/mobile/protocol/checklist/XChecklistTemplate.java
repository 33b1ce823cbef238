/*
 * Immutable, serializable checklist template holding a primitive id (so never null), a definition
 * and an XCheckpointTemplates list wrapper, all fixed at construction.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;

public class XChecklistTemplate implements Serializable {

    private final long id;
    private final XDefinition definition;
    /**
     * Stored by reference, so the wrapped list is shared with whoever built it.
     */
    private final XCheckpointTemplates templates;

    public XChecklistTemplate(long id, XDefinition definition, XCheckpointTemplates templates) {
        this.id = id;
        this.definition = definition;
        this.templates = templates;
    }

    public long getId() {
        return id;
    }

    public XDefinition getDefinition() {
        return definition;
    }

    public XCheckpointTemplates getTemplates() {
        return templates;
    }
}
