/*
 * Serializable type without fields, so serialization writes no field data.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

import java.io.Serializable;

public class XDeviationErrorCode implements Serializable {
}
