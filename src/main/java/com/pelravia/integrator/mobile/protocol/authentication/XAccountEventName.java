package com.pelravia.integrator.mobile.protocol.authentication;

/**
 * The system event names.
 */
public enum XAccountEventName {
}
