/*
 * Fieldless serializable type; Java serialization writes only its class descriptor.
 */
package com.pelravia.integrator.mobile.protocol.calendar;

import java.io.Serializable;

public class XEventDefinition implements Serializable {
}
