/*
 * Immutable, serializable record of one sick leave absence: id, declaration, status, off-day
 * count, the self, child and doctor absence details, and an operation log. All construction ends
 * in the eight-argument constructor, and the shorter one supplies the log.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XOperationLog;

import java.io.Serializable;

public class XSickLeaveAbsence implements Serializable {

    private final long id;
    private final String declaration;
    private final String status;
    private final int offDaysCount;
    private final XSelfAbsence self;
    private final XChildAbsence child;
    private final XDoctorAbsence doctor;

    private final XOperationLog log;

    /**
     * Delegates with a null log, so getLog returns null for instances built this way.
     */
    public XSickLeaveAbsence(
	    long id,
	    String declaration,
	    String status,
	    int offDaysCount,
	    XSelfAbsence self,
	    XChildAbsence child,
	    XDoctorAbsence doctor
    ) {
	this(id, declaration, status, offDaysCount, self, child, doctor, null);
    }


    /**
     * Stores every value as given. Nothing checks which of self, child and doctor are set, or
     * whether offDaysCount matches any range.
     */
    public XSickLeaveAbsence(
	    long id,
	    String declaration,
	    String status,
	    int offDaysCount,
	    XSelfAbsence self,
	    XChildAbsence child,
	    XDoctorAbsence doctor,
	    XOperationLog log
    ) {
	this.id = id;
	this.declaration = declaration;
	this.status = status;
	this.offDaysCount = offDaysCount;
	this.self = self;
	this.child = child;
	this.doctor = doctor;

	this.log = log;
    }

    public long getId() {
	return id;
    }

    public String getDeclaration() {
	return declaration;
    }

    public String getStatus() {
	return status;
    }

    public XSelfAbsence getSelf() {
	return self;
    }

    public XChildAbsence getChild() {
	return child;
    }

    public XDoctorAbsence getDoctor() {
	return doctor;
    }

    public XOperationLog getLog() {
	return log;
    }

    public int getOffDaysCount() {
	return offDaysCount;
    }
}
