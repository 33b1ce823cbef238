/*
 * Immutable, serializable record of a doctor-related absence: a date range, a confirmation string
 * and two dates, all fixed at construction.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XRange;

import java.io.Serializable;
import java.time.LocalDate;

public class XDoctorAbsence implements Serializable {

    private final XRange<LocalDate> range;
    private final String confirmation;
    private final LocalDate confirmed;
    private final LocalDate expectedConfirmation;

    /**
     * Takes each value as given with no null or ordering checks, so confirmed or
     * expectedConfirmation may be null and neither date is compared to the range.
     */
    public XDoctorAbsence(
	XRange<LocalDate> range,
	String confirmation,
	LocalDate confirmed,
	LocalDate expectedConfirmation
    ) {
	this.range = range;
	this.confirmation = confirmation;
	this.confirmed = confirmed;
	this.expectedConfirmation = expectedConfirmation;
    }

    public XRange<LocalDate> getRange() {
	return range;
    }

    public String getConfirmation() {
	return confirmation;
    }

    public LocalDate getConfirmed() {
	return confirmed;
    }

    public LocalDate getExpectedConfirmation() {
	return expectedConfirmation;
    }
}
