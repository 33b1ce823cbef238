/*
 * Immutable, serializable set of five integer counters for child sick leave, fixed at construction
 * and read through getters.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import java.io.Serializable;

public class XChildSickLeaveInfo implements Serializable {

    private final int rulePeriodLength;
    private final int ruleDays;
    private final int used;
    private final int available;
    private final int remaining;

    /**
     * Stores the values as given. No relation between used, available and remaining is checked or
     * derived here, so callers must supply consistent numbers.
     */
    public XChildSickLeaveInfo(
	    int rulePeriodLength,
	    int ruleDays,
	    int used,
	    int available,
	    int remaining
    ) {
	this.rulePeriodLength = rulePeriodLength;
	this.ruleDays = ruleDays;
	this.used = used;
	this.available = available;
	this.remaining = remaining;
    }

    public int getRulePeriodLength() {
	return rulePeriodLength;
    }

    public int getRuleDays() {
	return ruleDays;
    }

    public int getUsed() {
	return used;
    }

    public int getAvailable() {
	return available;
    }

    public int getRemaining() {
	return remaining;
    }
}
