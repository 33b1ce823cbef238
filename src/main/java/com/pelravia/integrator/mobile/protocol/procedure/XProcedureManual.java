/*
 * Pairs a manual's definition with its paragraphs, both final and stored as given. The paragraphs
 * are already in definition order, since XProcedureParagraphs sorts them when built.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;

public class XProcedureManual implements Serializable {
    private final XProcedureManualDefinition definition;
    private final XProcedureParagraphs paragraphs;

    public XProcedureManual(XProcedureManualDefinition definition, XProcedureParagraphs paragraphs) {
        this.definition = definition;
        this.paragraphs = paragraphs;
    }

    public XProcedureManualDefinition getDefinition() {
        return definition;
    }

    public XProcedureParagraphs getParagraphs() {
        return paragraphs;
    }
}
