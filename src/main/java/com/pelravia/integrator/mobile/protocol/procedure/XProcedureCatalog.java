/*
 * Holds the top-level procedure categories; each XProcedureCategory nests further categories and
 * procedures, so the catalog is the root of that tree.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;
import java.util.List;

public class XProcedureCatalog implements Serializable {
    private final List<XProcedureCategory> mainCategories;

    public XProcedureCatalog(List<XProcedureCategory> mainCategories) {
        this.mainCategories = mainCategories;
    }

    public List<XProcedureCategory> getMainCategories() {
        return mainCategories;
    }
}
