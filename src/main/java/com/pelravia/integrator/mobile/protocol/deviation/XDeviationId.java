/*
 * Serializable two-part deviation id, a long primary and a business string, with value equality so
 * it can serve as a map or set key.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.io.Serializable;
import java.util.Objects;

public class XDeviationId implements Serializable {

    private long primary;
    private String business;

    public XDeviationId(){

    }

    public XDeviationId(long primary, String business) {
        this.primary = primary;
        this.business = business;
    }

    public long getPrimary() {
        return primary;
    }

    public String getBusiness() {
        return business;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass check means a subclass instance never equals an XDeviationId.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        XDeviationId that = (XDeviationId) obj;
        // Objects.equals lets two ids with a null business still match when primary agrees.
        return primary == that.primary && Objects.equals(business, that.business);
    }

    @Override
    public int hashCode() {
        return Objects.hash(primary, business);
    }

    @Override
    public String toString() {
        return "XDeviationId{" +
                "primary=" + primary +
                ", business='" + business + '\'' +
                '}';
    }
}
