/*
 * Serializable holder pairing a value string with a subsidiary string; both stay mutable through
 * setters.
 */
package com.pelravia.integrator.mobile.protocol.unit;

import java.io.Serializable;

public class XOrganizationNumber implements Serializable {
    private String value;
    private String subsidiary;

    /**
     * Both arguments are stored as given, with no checks, so null or empty strings are kept.
     */
    public XOrganizationNumber(String value, String subsidiary) {
        this.value = value;
        this.subsidiary = subsidiary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSubsidiary() {
        return subsidiary;
    }

    public void setSubsidiary(String subsidiary) {
        this.subsidiary = subsidiary;
    }
}
