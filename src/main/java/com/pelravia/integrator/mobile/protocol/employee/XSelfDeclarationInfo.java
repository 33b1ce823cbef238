/*
 * Immutable, serializable set of self-declaration counters for sick leave. It adds one derived
 * value, the share of the year's total days already used, which the constructor computes once from
 * two of the counters.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import java.io.Serializable;

public class XSelfDeclarationInfo implements Serializable {

    private final int ruleDaysPeriodLength;
    private final int availableDaysWithin16Days;
    private final int daysRemainingOfPeriod;
    private final int usedDaysThisYear;
    private final int usedTotalDaysThisYear;
    private final int remainingPeriodsInYear;
    private final int remainingDaysInYear;

    private final float usedPercentage;

    /**
     * Stores the seven counters as given. Only usedPercentage is derived.
     */
    public XSelfDeclarationInfo(
	    int ruleDaysPeriodLength,
	    int availableDaysWithin16Days,
	    int daysRemainingOfPeriod,
	    int usedDaysThisYear,
	    int usedTotalDaysThisYear,
	    int remainingPeriodsInYear,
	    int remainingDaysInYear
    ) {
	this.ruleDaysPeriodLength = ruleDaysPeriodLength;
	this.availableDaysWithin16Days = availableDaysWithin16Days;
	this.daysRemainingOfPeriod = daysRemainingOfPeriod;
	this.usedDaysThisYear = usedDaysThisYear;
	this.usedTotalDaysThisYear = usedTotalDaysThisYear;
	this.remainingPeriodsInYear = remainingPeriodsInYear;
	this.remainingDaysInYear = remainingDaysInYear;

	// Casting to float before dividing avoids integer division. For example, used 6 and remaining
	// 14 give 6f / 20 = 0.3, where integer division would give 0. The result is a fraction, not
	// scaled to 100. When both counters are zero, 0f / 0 yields NaN rather than throwing.
	this.usedPercentage =
		(float) usedTotalDaysThisYear / (usedTotalDaysThisYear + remainingDaysInYear);
    }

    public int getRuleDaysPeriodLength() {
	return ruleDaysPeriodLength;
    }

    public int getAvailableDaysWithin16Days() {
	return availableDaysWithin16Days;
    }

    public int getUsedDaysThisYear() {
	return usedDaysThisYear;
    }

    public int getUsedTotalDaysThisYear() {
	return usedTotalDaysThisYear;
    }

    public int getRemainingPeriodsInYear() {
	return remainingPeriodsInYear;
    }

    public int getRemainingDaysInYear() {
	return remainingDaysInYear;
    }

    public float getUsedPercentage() {
	return usedPercentage;
    }

    public int getDaysRemainingOfPeriod() {
	return daysRemainingOfPeriod;
    }
}
