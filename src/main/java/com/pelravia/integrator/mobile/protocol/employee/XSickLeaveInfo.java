/*
 * Serializable grouping of the three sick leave summaries (self-declaration, doctor and child),
 * built together through the constructor and replaceable one at a time through setters.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import java.io.Serializable;

public class XSickLeaveInfo implements Serializable {

    private XSelfDeclarationInfo selfDeclaration;
    private XDoctorSickLeaveInfo doctor;
    private XChildSickLeaveInfo child;

    /**
     * There is no no-argument constructor, so every instance starts from the three given values.
     * Any of them may be null, since nothing checks them.
     */
    public XSickLeaveInfo(
	    XSelfDeclarationInfo selfDeclaration,
	    XDoctorSickLeaveInfo doctor,
	    XChildSickLeaveInfo child
    ) {
	this.selfDeclaration = selfDeclaration;
	this.doctor = doctor;
	this.child = child;
    }

    public XSelfDeclarationInfo getSelfDeclaration() {
	return selfDeclaration;
    }

    public void setSelfDeclaration(XSelfDeclarationInfo selfDeclaration) {
	this.selfDeclaration = selfDeclaration;
    }

    public XDoctorSickLeaveInfo getDoctor() {
	return doctor;
    }

    public void setDoctor(XDoctorSickLeaveInfo doctor) {
	this.doctor = doctor;
    }

    public XChildSickLeaveInfo getChild() {
	return child;
    }

    public void setChild(XChildSickLeaveInfo child) {
	this.child = child;
    }
}
