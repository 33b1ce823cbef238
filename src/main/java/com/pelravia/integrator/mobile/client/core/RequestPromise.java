/*
 * Chains a further callback after a request and yields a promise for that callback's result type.
 */
package com.pelravia.integrator.mobile.client.core;

public interface RequestPromise<A> {

    <B> RequestPromise<B> then(RequestCallback<B> next);

}
