/*
 * One procedure search hit: a boxed id, which may be null, and the withIn list of strings, both
 * stored as given.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;
import java.util.List;

public class XProcedureSearchResult implements Serializable {
    private final Long id;
    private final List<String> withIn;

    public XProcedureSearchResult(Long id, List<String> withIn) {
        this.id = id;
        this.withIn = withIn;
    }

    public Long getId() {
        return id;
    }

    public List<String> getWithIn() {
        return withIn;
    }
}
