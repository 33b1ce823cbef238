/*
 * Mutable, serializable form for a new sick leave submission: declaration, message, date range,
 * work relation, attached files, pandemic details and two flags. The files list has a second
 * accessor that returns a separate copy.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import com.pelravia.integrator.mobile.protocol.common.XRange;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XNewSickLeave implements Serializable {

    private String declaration;
    private String message;
    private XRange<LocalDate> range;

    private String workRelation;
    /**
     * Starts as an empty ArrayList so a fresh instance has a non-null list, but setFiles may
     * replace it with null.
     */
    private List<String> files = new ArrayList<>();

    private XPandemic pandemic;
    private boolean schoolClosed;
    private boolean doctorConfirmationAvailable;

    public String getDeclaration() {
	return declaration;
    }

    public void setDeclaration(String declaration) {
	this.declaration = declaration;
    }

    public String getMessage() {
	return message;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public XRange<LocalDate> getRange() {
	return range;
    }

    public void setRange(XRange<LocalDate> range) {
	this.range = range;
    }

    public String getWorkRelation() {
	return workRelation;
    }

    public void setWorkRelation(String workRelation) {
	this.workRelation = workRelation;
    }

    /**
     * Returns the live list, so changes made through it alter this object. Use files() to get an
     * independent copy.
     */
    public List<String> getFiles() {
	return files;
    }

    public void setFiles(List<String> files) {
	this.files = files;
    }

    /**
     * Returns a new ArrayList copy that callers can modify freely, or an immutable empty list when
     * files is null. For example, after setFiles(null) this yields an empty list while getFiles
     * returns null.
     */
    public List<String> files() {
	return files != null ? new ArrayList<>(files) : Collections.<String>emptyList();
    }

    public XPandemic getPandemic() {
	return pandemic;
    }

    public void setPandemic(XPandemic pandemic) {
	this.pandemic = pandemic;
    }

    public boolean isSchoolClosed() {
	return schoolClosed;
    }

    public void setSchoolClosed(boolean schoolClosed) {
	this.schoolClosed = schoolClosed;
    }

    public boolean isDoctorConfirmationAvailable() {
	return doctorConfirmationAvailable;
    }

    public void setDoctorConfirmationAvailable(boolean doctorConfirmationAvailable) {
	this.doctorConfirmationAvailable = doctorConfirmationAvailable;
    }
}
