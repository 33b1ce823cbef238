/*
 * Immutable record of one operation: the action taken, its transaction and description, the id of
 * the data it touched, that data, and its own id.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

public class XOperation implements Serializable {

    private final XAction action;
    private final String transaction;
    private final String description;
    private final long dataId;
    private final Object data;
    /**
     * Boxed, so it may be null, unlike dataId, which is a primitive long.
     */
    private final Long id;

    public XOperation(Long id, XAction action, String transaction, String description, long dataId, Object data) {
        this.action = action;
        this.transaction = transaction;
        this.description = description;
        this.dataId = dataId;
        this.data = data;
        this.id = id;
    }

    public XAction getAction() {
        return action;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getDescription() {
        return description;
    }

    public long getDataId() {
        return dataId;
    }

    public Object getData() {
        return data;
    }

    /**
     * Reports the action's name as the type, so action must be non-null.
     */
    public String getType() {
        return action.getName();
    }

    public Long getId() {
        return id;
    }
}
