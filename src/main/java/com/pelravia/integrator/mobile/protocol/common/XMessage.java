/*
 * Mutable serializable message carrying an id, a text value, a context string and the actions
 * offered with it; only id has no setter, so it is fixed after construction.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

public class XMessage implements Serializable {

    private long id;
    private String context;
    private String value;
    private XActions actions;

    public XMessage(){
    }

    /**
     * Note the argument order: value comes before context, the reverse of the field order.
     */
    public XMessage(long id, String value, String context, XActions actions) {
        this.id = id;
        this.value = value;
        this.context = context;
        this.actions = actions;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public XActions getActions() {
        return actions;
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setActions(XActions actions){
        this.actions = actions;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
