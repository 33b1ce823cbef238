/*
 * Describes one component under periodic control: id, definition, type, place and an optional
 * distribution board. Equality, hashing and string output each use their own subset of these
 * fields.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;
import java.util.Objects;

public class XComponentData implements Serializable {

    private long id;
    private XDefinition definition;
    private String type;
    /**
     * Place is left out of equals and hashCode, so two components that differ only in place
     * compare equal and collide in hash sets.
     */
    private String place;
    private XDistributionBoard distributionBoard;

    /**
     * Leaves id at 0 and every other field null; equals and hashCode cope with the nulls through
     * Objects.equals and Objects.hash.
     */
    public XComponentData() {
    }

    public XComponentData(long id, XDefinition definition, String type, String place, XDistributionBoard distributionBoard) {
        this.id = id;
        this.definition = definition;
        this.type = type;
        this.place = place;
        this.distributionBoard = distributionBoard;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public XDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(XDefinition definition) {
        this.definition = definition;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public XDistributionBoard getDistributionBoard() {
        return distributionBoard;
    }

    public void setDistributionBoard(XDistributionBoard distributionBoard) {
        this.distributionBoard = distributionBoard;
    }

    /**
     * Compares id, definition, type and distribution board; getClass() rather than instanceof
     * makes instances of a subclass unequal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XComponentData that = (XComponentData) o;
        return id == that.id && Objects.equals(definition, that.definition) && Objects.equals(type, that.type) && Objects.equals(distributionBoard, that.distributionBoard);
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, definition, type, distributionBoard);
    }

    /**
     * Prints only id, definition and type, so place and distribution board never appear in the
     * output.
     */
    @Override
    public String toString() {
        return "XComponentData{" +
                "id=" + id +
                ", definition='" + definition +
                "', type='" + type +
                "'}";
    }
}
