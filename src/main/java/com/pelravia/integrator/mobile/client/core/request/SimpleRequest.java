/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.pelravia.integrator.mobile.client.core.request;

public class SimpleRequest {}
