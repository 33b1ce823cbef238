/*
 * Serializable wrapper around a list of units.
 */
package com.pelravia.integrator.mobile.protocol.unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XUnits implements Serializable {

    private List<XUnit> list;

    public XUnits() {
        this.list = new ArrayList<>();
    }
    /**
     * Copies the argument into a new ArrayList, so later changes to the caller's list don't show
     * here; a null argument makes addAll throw.
     */
    public XUnits(List<XUnit> list) {
        this.list = new ArrayList<>();
        this.list.addAll (list);
    }

    public List<XUnit> getList() {
        return list;
    }

    /**
     * Unlike the constructor, this stores the given list itself, not a copy.
     */
    public void setList(List<XUnit> list) {
        this.list = list;
    }
}
