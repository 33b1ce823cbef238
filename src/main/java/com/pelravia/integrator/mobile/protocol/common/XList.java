/*
 * Serializable pair of a list and a map keyed by long, both public final and stored as given, so
 * callers may read them directly or through the getters.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class XList implements Serializable {

    public final List<Serializable> list;
    public final Map<Long, Serializable> index;

    public XList(List<Serializable> list, Map<Long, Serializable> index){
        this.list = list;
        this.index = index;
    }

    public List<Serializable> getList() {
        return list;
    }

    public Map<Long, Serializable> getIndex() {
        return index;
    }
}
