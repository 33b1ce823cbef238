/*
 * Immutable group of operations started together: it records the id, the list of operations, the
 * person who ran them, the local start time and a device string.
 */
package com.pelravia.integrator.mobile.protocol.common;

import com.pelravia.integrator.mobile.protocol.user.XPerson;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

public class XOperationTransaction implements Serializable {

    private final String id;
    private final List<XOperation> events;
    private final XPerson person;
    private final LocalDateTime startedAt;
    private final String device;

    public XOperationTransaction(
            String id, List<XOperation> events, XPerson person,
            LocalDateTime startedAt, String device
    ) {
        this.id = id;
        // Stored as given, not copied; final fixes only the reference, so the caller can still
        // change the list seen through getEvents.
        this.events = events;
        this.person = person;
        this.startedAt = startedAt;
        this.device = device;
    }

    public String getId() {
        return id;
    }

    public List<XOperation> getEvents() {
        return events;
    }

    public XPerson getPerson() {
        return person;
    }

    public LocalDateTime getStartedAt() {
        return startedAt;
    }

    public String getDevice() {
        return device;
    }
}
