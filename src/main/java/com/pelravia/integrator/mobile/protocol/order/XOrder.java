/*
 * Serializable type with no fields, so all instances hold equal, empty state.
 */
package com.pelravia.integrator.mobile.protocol.order;

import java.io.Serializable;

public class XOrder implements Serializable {
}
