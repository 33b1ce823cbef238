/*
 * Receives an asynchronous request's outcome: the parsed result on success, a Failure otherwise.
 */
package com.pelravia.integrator.mobile.client.core;

public interface RequestCallback<O> {

    void success(O result);

    void failure(Failure failure);

}
