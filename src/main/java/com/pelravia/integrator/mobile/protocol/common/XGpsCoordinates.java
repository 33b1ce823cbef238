/*
 * Holds one latitude and longitude pair. Neither value is checked against a range, so any double,
 * NaN included, is stored as given.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

/**
 * A latitude and longitude pair in degrees, fixed after construction.
 */
public class XGpsCoordinates implements Serializable {

    private final double latitude;
    private final double longitude;

    public XGpsCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
