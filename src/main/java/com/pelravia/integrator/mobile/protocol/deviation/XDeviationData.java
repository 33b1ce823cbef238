/*
 * Mutable bean holding the fields of one deviation: its id, discovery date, error code, field,
 * location, severity and whether it is closed; every field has a getter and a setter.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.util.Date;

public class XDeviationData {

    private XDeviationId id;
    /**
     * java.util.Date is mutable and is returned as stored, so a caller changing it changes this
     * object.
     */
    private Date discoveryDate;
    private XDeviationErrorCode errorCode;
    private XDeviationField field;
    private String location;
    private String severity;
    private boolean closed;

    /**
     * Leaves all references null and closed false, for filling through setters.
     */
    public XDeviationData() {}

    /**
     * Argument order puts severity before location, the reverse of the field order; both are
     * Strings, so the compiler won't catch a swap.
     */
    public XDeviationData(
            XDeviationId id, Date discoveryDate,
            XDeviationErrorCode errorCode, XDeviationField field,
            String severity, String location, boolean closed
    ) {
        this.id = id;
        this.discoveryDate = discoveryDate;
        this.errorCode = errorCode;
        this.field = field;
        this.location = location;
        this.severity = severity;
        this.closed = closed;
    }


    public XDeviationId getId() {
        return id;
    }

    public void setId(XDeviationId id) {
        this.id = id;
    }

    public Date getDiscoveryDate() {
        return discoveryDate;
    }

    public void setDiscoveryDate(Date discoveryDate) {
        this.discoveryDate = discoveryDate;
    }

    public XDeviationErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(XDeviationErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public XDeviationField getField() {
        return field;
    }

    public void setField(XDeviationField field) {
        this.field = field;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
