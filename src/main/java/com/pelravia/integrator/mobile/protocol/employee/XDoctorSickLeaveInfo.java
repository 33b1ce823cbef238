/*
 * Immutable, serializable wrapper around a single used-days count for doctor sick leave.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import java.io.Serializable;

public class XDoctorSickLeaveInfo implements Serializable {

    private final int used;

    public XDoctorSickLeaveInfo(int used) {
	this.used = used;
    }

    public int getUsed() {
	return used;
    }
}
