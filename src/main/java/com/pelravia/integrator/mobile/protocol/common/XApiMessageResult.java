/*
 * Immutable pair of a result of any type and the message sent with it; both fields are final and
 * set only by the constructor.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;

public class XApiMessageResult<R> implements Serializable {

    private final R result;
    private final XApiMessage message;

    public XApiMessageResult(R result, XApiMessage message) {
        this.result = result;
        this.message = message;
    }

    public R getResult() {
        return result;
    }

    public XApiMessage getMessage() {
        return message;
    }
}
