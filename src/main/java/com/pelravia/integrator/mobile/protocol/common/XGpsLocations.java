/*
 * Serializable holder of a GPS location list, set through the constructor or setLocations and
 * returned as stored, with no copy; the no-argument constructor leaves it null.
 */
package com.pelravia.integrator.mobile.protocol.common;

import com.pelravia.integrator.mobile.protocol.XGpsLocation;

import java.io.Serializable;
import java.util.List;

public class XGpsLocations implements Serializable {

    private List<XGpsLocation> locations;

    public XGpsLocations(){}

    public XGpsLocations(List<XGpsLocation> locations) {
        this.locations = locations;
    }

    public List<XGpsLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<XGpsLocation> locations) {
        this.locations = locations;
    }
}
