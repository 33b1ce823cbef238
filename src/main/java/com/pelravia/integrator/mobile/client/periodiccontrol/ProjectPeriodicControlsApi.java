/*
 * Creates a new periodic control under a project. It posts the control to the project's controls
 * collection and passes the control the server returns to a callback.
 */
package com.pelravia.integrator.mobile.client.periodiccontrol;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XNewControl;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.sync.XControlSync;

public class ProjectPeriodicControlsApi {

    final private String URL = "/ny/api/{businessModule}/projects/{projectId}/controls";

    private final IntegratorServer server;

    public ProjectPeriodicControlsApi(IntegratorServer server) {
        this.server = server;
    }

    public void addControl(long projectId, XNewControl control, RequestCallback<XControlSync> callback) {
        // Project 7 gives /ny/api/PERIODIC_CONTROL/projects/7/controls. There is no control id
        // segment, unlike the single-control path.
        String url = URL.replace("{businessModule}", "PERIODIC_CONTROL")
                .replace("{projectId}", String.valueOf(projectId));
        server.post(control, url, XControlSync.class, callback);
    }

}
