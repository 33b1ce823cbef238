/*
 * Describes a distribution board with an earthing system, an int nominal value, a protection
 * string and an int rating. It supplies value equality and a test for whether any field is filled
 * in.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import java.io.Serializable;
import java.util.Objects;

public class XDistributionBoard implements Serializable {

    private String earthingSystem;
    private int nominalValue;
    private String protection;
    private int rating;

    /**
     * Leaves both ints at 0 and both strings null, which hasAnyElement reports as empty.
     */
    public XDistributionBoard() {
    }

    public XDistributionBoard(String earthingSystem, int nominalValue, String protection, int rating) {
        this.earthingSystem = earthingSystem;
        this.nominalValue = nominalValue;
        this.protection = protection;
        this.rating = rating;
    }

    public String getEarthingSystem() {
        return earthingSystem;
    }

    public void setEarthingSystem(String earthingSystem) {
        this.earthingSystem = earthingSystem;
    }

    public int getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(int nominalValue) {
        this.nominalValue = nominalValue;
    }

    public String getProtection() {
        return protection;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * All four fields take part, with strings compared null-safely, so two boards built with the
     * no-argument constructor are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XDistributionBoard that = (XDistributionBoard) o;
        return nominalValue == that.nominalValue && rating == that.rating && Objects.equals(earthingSystem, that.earthingSystem) && Objects.equals(protection, that.protection);
    }

    @Override
    public int hashCode() {
        return Objects.hash(earthingSystem, nominalValue, protection, rating);
    }

    /**
     * Quotes the two strings but not the two ints, so null strings print as 'null'.
     */
    @Override
    public String toString() {
        return "XDistributionBoard{" +
                "earthingSystem='" + earthingSystem +
                "', nominalValue=" + nominalValue +
                ", protection='" + protection +
                "', rating=" + rating +
                '}';
    }

    /**
     * A string counts only if it is non-null and not blank after trimming, and an int counts only
     * if it is above zero. For example, earthing "  ", nominal 0, protection null and rating 0
     * gives false, while rating 16 alone gives true. Negative numbers count as empty.
     */
    public boolean hasAnyElement() {
        return (earthingSystem != null && earthingSystem.trim().length() > 0) || nominalValue > 0 || (protection != null && protection.trim().length() > 0) || rating > 0;
    }
}
