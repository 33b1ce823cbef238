/*
 * Serializable holder of a checklist list. The list is a public field as well as a getter/setter
 * pair, so it can be replaced either way.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import java.io.Serializable;
import java.util.List;

public class XChecklists implements Serializable {

    public List<XChecklist> list;

    public XChecklists(List<XChecklist> list) {
        this.list = list;
    }

    public List<XChecklist> getList() {
        return list;
    }

    public void setList(List<XChecklist> list) {
        this.list = list;
    }
}
