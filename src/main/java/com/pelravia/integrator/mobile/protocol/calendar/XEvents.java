/*
 * Wraps a string-keyed map of XUserEvent lists, kept by reference, so getEventsPerMonth returns
 * the caller's own map.
 */
package com.pelravia.integrator.mobile.protocol.calendar;

import java.util.List;
import java.util.Map;

public class XEvents {

    private final Map<String, List<XUserEvent>> eventsPerMonth;

    public XEvents(Map<String, List<XUserEvent>> eventsPerMonth) {
        this.eventsPerMonth = eventsPerMonth;
    }

    public Map<String, List<XUserEvent>> getEventsPerMonth() {
        return eventsPerMonth;
    }
}
