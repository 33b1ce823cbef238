/*
 * Serializable holder of a message list; the getter is named getMessages while the setter is
 * setList, and the list is kept as given.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.List;

public class XMessages implements Serializable {

    private List<XMessage> list;

    public XMessages(){
    }

    public XMessages(List<XMessage> list) { this.list = list; }

    public List<XMessage> getMessages() { return list; }

    public void setList(List<XMessage> list) { this.list = list; }

}
