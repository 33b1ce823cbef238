/*
 * Keeps a manual's paragraphs in ascending definition order.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class XProcedureParagraphs implements Serializable {
    private final List<XProcedureParagraph> list;

    public XProcedureParagraphs(List<XProcedureParagraph> list) {
        this.list = list;
        // Sorts the caller's list in place, so it must be mutable and non-null; orders 3, 1, 2
        // become 1, 2, 3.
        list.sort(Comparator.comparingInt(paragraph -> paragraph.getDefinition().getOrder()));
    }

    public List<XProcedureParagraph> getList() {
        return list;
    }
}
