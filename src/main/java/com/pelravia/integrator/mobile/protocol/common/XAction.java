package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

/**
 * An action known by its name.
 */
public class XAction implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
