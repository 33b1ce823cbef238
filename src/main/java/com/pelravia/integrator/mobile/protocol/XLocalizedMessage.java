/*
 * Serializable type with no fields, so its instances hold no state.
 */
package com.pelravia.integrator.mobile.protocol;

import java.io.Serializable;

public class XLocalizedMessage implements Serializable {
}
