/*
 * Serializable wrapper for an action list; the constructor copies the input into a new ArrayList
 * and throws on null, while setList stores its argument as given.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XActions implements Serializable {

    private List<XAction> list;

    public XActions(List<XAction> list){
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    public List<XAction> getList() { return list; }

    public void setList(List<XAction> list) { this.list = list; }
}
