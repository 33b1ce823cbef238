/*
 * A mutable, serializable pair of an integer perimeter and an XGpsCoordinates value, with a
 * no-argument constructor plus setters so it can be filled one field at a time.
 */
package com.pelravia.integrator.mobile.protocol;

import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;

import java.io.Serializable;

public class XGpsLocation implements Serializable {

    /**
     * Defaults to 0 when built with the no-argument constructor, and this class applies no range
     * check to it.
     */
    private int perimeter;
    private XGpsCoordinates coordinates;

    public XGpsLocation() {
    }

    public XGpsLocation(int perimeter, XGpsCoordinates coordinates) {
        this.perimeter = perimeter;
        this.coordinates = coordinates;
    }

    public int getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(int perimeter) {
        this.perimeter = perimeter;
    }

    public XGpsCoordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(XGpsCoordinates coordinates) {
        this.coordinates = coordinates;
    }
}
