/*
 * Holds one path as two strings, a full form and a clean form, both set only at construction.
 */
package com.pelravia.integrator.mobile.protocol.fs;

import java.io.Serializable;

public class XFsPath implements Serializable {

    private String full;
    private String clean;

    public XFsPath() {
    }

    public XFsPath(String full, String clean) {
        this.full = full;
        this.clean = clean;
    }

    public String getFull() {
        return full;
    }

    public String getClean() {
        return clean;
    }
}
