/*
 * Serializable with no members; new fields would alter its computed serialVersionUID.
 */
package com.pelravia.integrator.mobile.protocol.deviation.sync;

import java.io.Serializable;

public class XSyncDeviationReport implements Serializable {
}
