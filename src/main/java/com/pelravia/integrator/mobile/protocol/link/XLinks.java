/*
 * Wraps a list of XLink objects in one serializable object; the list can be swapped later through
 * its setter.
 */
package com.pelravia.integrator.mobile.protocol.link;

import java.io.Serializable;
import java.util.List;

public class XLinks implements Serializable {

    private List<XLink> links;

    public XLinks(List<XLink> links) {
        this.links = links;
    }

    public List<XLink> getLinks() {
        return links;
    }

    public void setLinks(List<XLink> links) {
        this.links = links;
    }
}
