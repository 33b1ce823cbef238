/*
 * Serializable type with no fields; its instances carry no data of their own.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import java.io.Serializable;

public class XProcedureManualDefinition implements Serializable {
}
