/*
 * Immutable, serializable record of a child-related absence: a date range plus a flag for whether
 * school was closed, both fixed at construction.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XRange;

import java.io.Serializable;
import java.time.LocalDate;

public class XChildAbsence implements Serializable {

    private final XRange<LocalDate> range;
    private final boolean schoolClosed;

    public XChildAbsence(
	    XRange<LocalDate> range,
	    boolean schoolClosed
    ) {
	this.range = range;
	this.schoolClosed = schoolClosed;
    }

    public XRange<LocalDate> getRange() {
	return range;
    }

    public boolean isSchoolClosed() {
	return schoolClosed;
    }
}
