/*
 * Serializable with no members; instances differ only by object identity.
 */
package com.pelravia.integrator.mobile.protocol.unit;

import java.io.Serializable;

public class XOrganization implements Serializable {
}
