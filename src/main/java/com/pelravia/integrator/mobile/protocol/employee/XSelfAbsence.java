/*
 * Immutable, serializable wrapper around a single date range, fixed at construction and exposed
 * through getRange.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XRange;

import java.io.Serializable;
import java.time.LocalDate;

public class XSelfAbsence implements Serializable {

    private final XRange<LocalDate> range;

    public XSelfAbsence(XRange<LocalDate> range) {
	this.range = range;
    }

    public XRange<LocalDate> getRange() {
	return range;
    }
}
