/*
 * Mutable, serializable request for a vacation over a date range with an optional comment.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XRange;

import java.io.Serializable;
import java.time.LocalDate;

public class XNewVacationRequest implements Serializable {

    private XRange<LocalDate> dateRange;
    private String comment;

    /**
     * Leaves both fields null.
     */
    public XNewVacationRequest() {
    }

    /**
     * Delegates to the two-argument constructor with a null comment, so getComment returns null
     * until setComment is called.
     */
    public XNewVacationRequest(XRange<LocalDate> range) {
	this(range, null);
    }

    public XNewVacationRequest(XRange<LocalDate> dateRange, String comment) {
	this.dateRange = dateRange;
	this.comment = comment;
    }

    public XRange<LocalDate> getDateRange() {
	return dateRange;
    }

    public void setDateRange(XRange<LocalDate> dateRange) {
	this.dateRange = dateRange;
    }

    public String getComment() {
	return comment;
    }

    public void setComment(String comment) {
	this.comment = comment;
    }
}
