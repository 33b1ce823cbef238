/*
 * Serializable holder of suggested text strings, stored exactly as passed to the constructor.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.List;

public class XTextSuggestion implements Serializable {

    private List<String> list;

    public XTextSuggestion(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
