package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

/**
 * The definition of an element; only its name is read here.
 */
public class XDefinition implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
