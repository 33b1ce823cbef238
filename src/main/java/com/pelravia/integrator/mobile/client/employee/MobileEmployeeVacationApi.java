/*
 * Makes blocking server calls for vacation requests: creating one, listing all of them, and
 * checking whether a date range would be accepted. Each method builds a date-range payload or uses
 * the fixed base path, then calls the shared server object. That object returns the decoded result
 * or throws.
 */
package com.pelravia.integrator.mobile.client.employee;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.protocol.common.XApiMessage;
import com.pelravia.integrator.mobile.protocol.common.XRange;
import com.pelravia.integrator.mobile.protocol.employee.XNewVacationRequest;
import com.pelravia.integrator.mobile.protocol.employee.XVacationRequest;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public class MobileEmployeeVacationApi {

    final private String URL = "/ny/api/integrator/employee/vacation/requests";

    private final IntegratorServer server;

    public MobileEmployeeVacationApi(IntegratorServer server) {
        this.server = server;
    }

    public XVacationRequest newRequest() throws Exception {
        // Defaults to a range from today to two days later with a fixed message. For example, a
        // call made on a Monday covers Monday through Wednesday.
        LocalDate from = LocalDate.now(); // today
        return newRequest(from, from.plusDays(2), "dummy message");
    }

    public XVacationRequest newRequest(LocalDate from, LocalDate to, String message) throws Exception {
        final XNewVacationRequest data = new XNewVacationRequest(new XRange<LocalDate>(from, to), message);
        return server.post(data, URL, XVacationRequest.class);
    }

    public List<XVacationRequest> all() throws Exception {
        // The server's JSON array is decoded as an array and wrapped by Arrays.asList, so the
        // returned list has a fixed size.
        return Arrays.asList(server.get(URL, XVacationRequest[].class));
    }

    public boolean validateRequest(LocalDate from, LocalDate to) throws Exception {
        final XNewVacationRequest data = new XNewVacationRequest(new XRange<LocalDate>(from, to));
        try {
            server.post(data, URL + "/validate", XApiMessage.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
