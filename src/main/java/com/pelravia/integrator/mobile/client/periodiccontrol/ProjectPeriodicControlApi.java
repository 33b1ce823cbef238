/*
 * Reads, cancels and uploads a single periodic control of a project. Each method fills the same
 * three-placeholder path template with the module PERIODIC_CONTROL and the project and control
 * ids. Reading and uploading report through a callback, while cancelling blocks and throws on
 * failure.
 */
package com.pelravia.integrator.mobile.client.periodiccontrol;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.common.XApiMessageResult;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.sync.XControlSync;

public class ProjectPeriodicControlApi {
    final private String URL = "/ny/api/{businessModule}/projects/{projectId}/controls/{controlId}";

    private final IntegratorServer server;

    public ProjectPeriodicControlApi(IntegratorServer server) {
        this.server = server;
    }

    public void control(long projectId, long controlId, RequestCallback<XControlSync> callback) {
        // For example, project 7 and control 42 give
        // /ny/api/PERIODIC_CONTROL/projects/7/controls/42.
        String url = URL.replace("{businessModule}", "PERIODIC_CONTROL")
                .replace("{projectId}", String.valueOf(projectId))
                .replace("{controlId}", String.valueOf(controlId));
        server.get(url, XControlSync.class, callback);
    }

    public void cancel(long projectId, long controlId) throws Exception {
        String url = URL.replace("{businessModule}", "PERIODIC_CONTROL")
                .replace("{projectId}", String.valueOf(projectId))
                .replace("{controlId}", String.valueOf(controlId));
        url += "/cancel";
        // Posts with no body, so only the path identifies the action and the target control.
        server.post(null, url);
    }

    public void upload(long projectId, XControlSync control2Upload, RequestCallback<XApiMessageResult> callback) {
        String url = URL.replace("{businessModule}", "PERIODIC_CONTROL")
                .replace("{projectId}", String.valueOf(projectId))
                .replace("{controlId}", String.valueOf(control2Upload.getId()));
        server.post(control2Upload, url, XApiMessageResult.class, callback);
    }
}
