/*
 * Empty serializable type whose instances hold no state at all.
 */
package com.pelravia.integrator.mobile.protocol.employee;

import java.io.Serializable;

public class XVacationInfo implements Serializable {
}
