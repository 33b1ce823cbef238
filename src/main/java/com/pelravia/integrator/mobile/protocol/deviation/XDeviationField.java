package com.pelravia.integrator.mobile.protocol.deviation;

import java.io.Serializable;

/**
 * The field a deviation belongs to, known by its id.
 */
public class XDeviationField implements Serializable {

    private long id;

    public long getId() {
        return id;
    }
}
