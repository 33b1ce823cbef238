/*
 * Wraps a list of outgoing chat messages, kept by reference, so the getter hands back the caller's
 * own list.
 */
package com.pelravia.integrator.mobile.protocol.chat;

import java.util.List;

public class XOutputChatMessages {

    private final List<XOutputChatMessage> messages;

    public XOutputChatMessages(List<XOutputChatMessage> messages) {
        this.messages = messages;
    }

    public List<XOutputChatMessage> getMessages() {
        return messages;
    }
}
