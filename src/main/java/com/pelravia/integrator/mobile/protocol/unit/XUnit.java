/*
 * Serializable record tying a numeric id to a business union, an organization and an address. The
 * fields are public and also have getters and setters, so callers can change any of them either
 * way. The constructor stores the given references without copying or checking them.
 */
package com.pelravia.integrator.mobile.protocol.unit;

import com.pelravia.integrator.mobile.protocol.common.XAddress;

import java.io.Serializable;

public class XUnit implements Serializable {
    /**
     * Writing this field directly has the same effect as calling setId, because the accessors read
     * and write these same fields.
     */
    public long id;
    public XUnion businessUnion;
    public XOrganization organization;
    public XAddress address;

    public XUnit(long id, XUnion businessUnion, XOrganization organization, XAddress address) {
        this.id = id;
        this.businessUnion = businessUnion;
        this.organization = organization;
        this.address = address;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public XUnion getBusinessUnion() {
        return businessUnion;
    }

    public void setBusinessUnion(XUnion businessUnion) {
        this.businessUnion = businessUnion;
    }

    public XAddress getAddress() {
        return address;
    }

    public void setAddress(XAddress address) {
        this.address = address;
    }

    public XOrganization getOrganization() {
        return organization;
    }

    public void setOrganization(XOrganization organization) {
        this.organization = organization;
    }
}
