package com.pelravia.integrator.mobile.protocol.chat;

import java.io.Serializable;

/**
 * Subscribes or unsubscribes the holder of the token to a chat.
 */
public class XChatSubscription implements Serializable {

    private final String token;

    public XChatSubscription(String token) {
        this.token = token;
    }
}
