/*
 * Mutable, serializable bean that groups an employee's work title, department, vacation info, sick
 * leave info and manager into one object. The fields can be filled together through the full
 * constructor or one at a time through setters.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XNameIdentity;
import com.pelravia.integrator.mobile.protocol.user.XPerson;

import java.io.Serializable;

public class XEmployeeInfo implements Serializable {

    private XNameIdentity workTitle;
    private XNameIdentity department;
    private XVacationInfo vacationInfo;
    private XSickLeaveInfo sickLeaveInfo;
    private XPerson manager;

    /**
     * Leaves every field null, so each getter returns null until its setter is called.
     */
    public XEmployeeInfo() {
    }

    /**
     * Stores each argument by reference without copying or null checks, so the getters share the
     * very objects passed in.
     */
    public XEmployeeInfo(
	    XNameIdentity workTitle,
	    XNameIdentity department,
	    XVacationInfo vacationInfo,
	    XSickLeaveInfo sickLeaveInfo,
	    XPerson manager
    ) {
	this.workTitle = workTitle;
	this.department = department;
	this.vacationInfo = vacationInfo;
	this.sickLeaveInfo = sickLeaveInfo;
	this.manager = manager;
    }

    public XNameIdentity getWorkTitle() {
	return workTitle;
    }

    public void setWorkTitle(XNameIdentity workTitle) {
	this.workTitle = workTitle;
    }

    public XNameIdentity getDepartment() {
	return department;
    }

    public void setDepartment(XNameIdentity department) {
	this.department = department;
    }

    public XVacationInfo getVacationInfo() {
	return vacationInfo;
    }

    public void setVacationInfo(XVacationInfo vacationInfo) {
	this.vacationInfo = vacationInfo;
    }

    public XPerson getManager() {
	return manager;
    }

    public void setManager(XPerson manager) {
	this.manager = manager;
    }

    public XSickLeaveInfo getSickLeaveInfo() {
	return sickLeaveInfo;
    }

    public void setSickLeaveInfo(XSickLeaveInfo sickLeaveInfo) {
	this.sickLeaveInfo = sickLeaveInfo;
    }
}
