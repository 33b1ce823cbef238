/*
 * Immutable view of one calendar event for a user. It holds the event's own id and its calendar
 * id, a definition, the calendar and event contexts, how the event ends, its occurrence as a Date
 * range, a counts overview and its reports. Everything is fixed by the nine-argument constructor
 * and read through getters.
 */
package com.pelravia.integrator.mobile.protocol.calendar;

import com.pelravia.integrator.mobile.protocol.common.XNameIdentity;
import com.pelravia.integrator.mobile.protocol.common.XRange;
import com.pelravia.integrator.mobile.protocol.common.XReports;

import java.util.Date;

public class XUserEvent {

    /**
     * Primitive longs, so unlike the object fields these can never be null.
     */
    private final long id;
    private final long calendarId;

    private final XEventDefinition definition;

    private final XNameIdentity calendarContext;
    private final XNameIdentity eventContext;

    private final XEventEnd end;

    /**
     * Final fixes only the reference; this class does not copy the range it is given.
     */
    private final XRange<Date> occurrence;

    private final XEventOverview overview;

    private final XReports reports;

    /**
     * Arguments are stored as given with no null checks.
     */
    public XUserEvent(long id, long calendarId, XEventDefinition definition, XNameIdentity calendarContext, XNameIdentity eventContext, XEventEnd end, XRange<Date> occurrence, XEventOverview overview, XReports reports) {
        this.id = id;
        this.calendarId = calendarId;
        this.definition = definition;
        this.calendarContext = calendarContext;
        this.eventContext = eventContext;
        this.end = end;
        this.occurrence = occurrence;
        this.overview = overview;
        this.reports = reports;
    }

    public long getId() {
        return id;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public XEventDefinition getDefinition() {
        return definition;
    }

    public XNameIdentity getCalendarContext() {
        return calendarContext;
    }

    public XNameIdentity getEventContext() {
        return eventContext;
    }

    public XEventEnd getEnd() {
        return end;
    }

    public XRange<Date> getOccurrence() {
        return occurrence;
    }

    public XEventOverview getOverview() {
        return overview;
    }

    public XReports getReports() {
        return reports;
    }
}
