/*
 * Empty serializable type; its serialVersionUID is computed from its declared members.
 */
package com.pelravia.integrator.mobile.protocol.link;

import java.io.Serializable;

public class XLink implements Serializable {
}
