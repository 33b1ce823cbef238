/*
 * Wraps a list of entity templates in one serializable object. The reference is fixed, but the
 * list is stored as given, not copied.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;
import java.util.List;

public class XElasticEntityTemplates implements Serializable {

    private final List<XElasticEntityTemplate> list;

    public XElasticEntityTemplates(List<XElasticEntityTemplate> list) {
        this.list = list;
    }

    public List<XElasticEntityTemplate> getList() {
        return list;
    }
}
