package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

/**
 * A range from one value to another, both stored as given.
 */
public class XRange<T> implements Serializable {

    private final T from;
    private final T to;

    public XRange(T from, T to) {
        this.from = from;
        this.to = to;
    }
}
