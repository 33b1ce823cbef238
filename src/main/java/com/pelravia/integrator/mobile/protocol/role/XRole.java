/*
 * Fieldless serializable type; Java serialization writes no data for it.
 */
package com.pelravia.integrator.mobile.protocol.role;

import java.io.Serializable;

public class XRole implements Serializable {
}
