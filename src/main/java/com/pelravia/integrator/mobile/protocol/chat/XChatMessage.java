package com.pelravia.integrator.mobile.protocol.chat;

import java.io.Serializable;

/**
 * A chat message text. The sender puts its token in; the server sends the author's user id back.
 */
public class XChatMessage implements Serializable {

    private final String token;
    private final String value;
    private long userId;

    public XChatMessage(String token, String value) {
        this.token = token;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public long getUserId() {
        return userId;
    }
}
