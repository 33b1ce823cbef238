/*
 * Declares a calendar API class that has no fields or methods.
 */
package com.pelravia.integrator.mobile.client.calendar;

public class CalendarApi {

}
