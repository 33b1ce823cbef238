/*
 * Immutable outgoing chat message pairing an id with an XChatMessage, the set of mention strings
 * and a time.
 */
package com.pelravia.integrator.mobile.protocol.chat;

import java.util.Date;
import java.util.Set;

/**
 * Represents a basic chat message.
 */
public class XOutputChatMessage {

    private final long id;
    private final XChatMessage message;
    private final Date time;
    private final Set<String> mentions;

    /**
     * The argument order is id, message, mentions, time, which differs from the field order, so
     * positional callers must pass mentions before time.
     */
    public XOutputChatMessage(long id, XChatMessage message, Set<String> mentions, Date time) {
        this.id = id;
        this.message = message;
        this.time = time;
        this.mentions = mentions;
    }

    public long getId() {
        return id;
    }

    public XChatMessage getMessage() {
        return message;
    }

    public Set<String> getMentions() {
        return mentions;
    }

    public Date getTime() {
        return time;
    }
}
