package com.pelravia.integrator.mobile.protocol.chat;

import java.io.Serializable;

/**
 * A typing notice, "start" or "stop". The sender puts its token in; the server adds the user id.
 */
public class XChatTyping implements Serializable {

    private final String token;
    private final String action;
    private long userId;

    public XChatTyping(String token, String action) {
        this.token = token;
        this.action = action;
    }

    public String getToken() {
        return token;
    }

    public String getAction() {
        return action;
    }

    public long getUserId() {
        return userId;
    }
}
