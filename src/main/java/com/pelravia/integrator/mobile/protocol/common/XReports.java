/*
 * Serializable list of reports, filled once by copying the constructor's argument into a final
 * ArrayList that getList returns directly.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XReports implements Serializable {

    private final List<XReport> list = new ArrayList<>();

    public XReports(List<XReport> list){

        this.list.addAll(list);
    }

    public List<XReport> getList(){ return list; }
}
