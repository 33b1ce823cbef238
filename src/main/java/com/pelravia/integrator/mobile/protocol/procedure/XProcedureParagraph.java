/*
 * One paragraph of a procedure manual: an id, a definition that supplies its order and layout
 * settings, and text holding values keyed by string.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;

public class XProcedureParagraph implements Serializable {
    private final long id;
    /**
     * Must be non-null once the paragraph goes into XProcedureParagraphs, whose sort reads its
     * order.
     */
    private final XProcedureParagraphDefinition definition;
    private final XProcedureText text;

    public XProcedureParagraph(long id, XProcedureParagraphDefinition definition, XProcedureText text) {
        this.id = id;
        this.definition = definition;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public XProcedureParagraphDefinition getDefinition() {
        return definition;
    }

    public XProcedureText getText() {
        return text;
    }
}
