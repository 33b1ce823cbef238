/*
 * Serializable holder of a single covid19 flag, which stays false until it is set.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import java.io.Serializable;

public class XPandemic implements Serializable {

    public boolean covid19;

    public boolean isCovid19() {
	return covid19;
    }

    public void setCovid19(boolean covid19) {
	this.covid19 = covid19;
    }
}
