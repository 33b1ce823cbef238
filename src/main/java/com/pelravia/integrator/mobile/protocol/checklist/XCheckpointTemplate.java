/*
 * Immutable, serializable checkpoint template holding a definition, a mode name and an int sort
 * order, all set once in the constructor.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;

public class XCheckpointTemplate implements Serializable {

    private final XDefinition definition;
    private final String modeName;
    /**
     * Kept as given; this class does not sort or compare templates by it.
     */
    private final int sortOrder;

    public XCheckpointTemplate(XDefinition definition, String modeName, int sortOrder) {
        this.definition = definition;
        this.modeName = modeName;
        this.sortOrder = sortOrder;
    }

    public XDefinition getDefinition() {
        return definition;
    }

    public String getModeName() {
        return modeName;
    }

    public int getSortOrder() { return this.sortOrder; }
}
