/*
 * Holds a report's message text and the people who receive it; both stay null until set. Within
 * XControlSync the report travels wrapped in an XSync.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol.sync;

import com.pelravia.integrator.mobile.protocol.user.XPerson;

import java.io.Serializable;
import java.util.List;

public class XControlReport implements Serializable {
    private String message;
    private List<XPerson> reportReceivers;

    public List<XPerson> getReportReceivers() {
        return reportReceivers;
    }

    public void setReportReceivers(List<XPerson> reportReceivers) {
        this.reportReceivers = reportReceivers;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
