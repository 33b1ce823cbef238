/*
 * Lists the enumeration entries allowed as component types, in a list fixed at construction.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.common.XEnumeration;

import java.io.Serializable;
import java.util.List;

public class XComponentConfig implements Serializable {

    private final List<XEnumeration> types;

    public XComponentConfig(List<XEnumeration> types) {
        this.types = types;
    }

    public List<XEnumeration> getTypes() {
        return types;
    }
}
