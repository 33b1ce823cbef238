/*
 * Fieldless serializable type, so a serialized copy holds only its class.
 */
package com.pelravia.integrator.mobile.protocol.fields;

import java.io.Serializable;

public class XFieldMetadata implements Serializable {
}
