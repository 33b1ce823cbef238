package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

/**
 * A postal address. Any part may be null.
 */
public class XAddress implements Serializable {

    private String line1;
    private String line2;
    private String postalCode;
    private String city;

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    /**
     * True when at least one part holds more than whitespace.
     */
    public boolean isDefined() {
        return hasText(line1) || hasText(line2) || hasText(postalCode) || hasText(city);
    }

    private static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
