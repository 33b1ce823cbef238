package com.pelravia.integrator.mobile.protocol.authentication;

import java.io.Serializable;

/**
 * Declares no fields or methods of its own.
 */
public class XAuthentication implements Serializable {
}
