/*
 * One node of the procedure catalog tree, with an id, a name, sub-categories and procedures. Both
 * lists start empty and grow only through the with methods or by changing the returned lists.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XProcedureCategory implements Serializable {
    private final long id;
    private final String name;
    private final List<XProcedureCategory> categories = new ArrayList<>();
    private final List<XProcedure> procedures = new ArrayList<>();

    public XProcedureCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public List<XProcedureCategory> getCategories() {
        return categories;
    }

    public List<XProcedure> getProcedures() {
        return procedures;
    }

    /**
     * Appends rather than replaces, so calling it twice adds the same items twice; a null list is
     * ignored.
     */
    public void withProcedures(List<XProcedure> list) {
        if (list != null) {
            procedures.addAll(list);
        }
    }

    public void withCategories(List<XProcedureCategory> list) {
        if (list != null) {
            categories.addAll(list);
        }
    }

}
