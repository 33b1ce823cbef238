/*
 * Fieldless serializable type, so no state is carried between serialized copies.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

public class XEnumeration implements Serializable {
}
