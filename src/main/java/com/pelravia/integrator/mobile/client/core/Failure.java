package com.pelravia.integrator.mobile.client.core;

/**
 * Immutable failure of a request: a status code and a message. The code is the HTTP status, or 1
 * for a transport failure; callers may add codes of their own.
 */
public class Failure {

    private final int code;
    private final String message;

    public Failure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
