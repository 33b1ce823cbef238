/*
 * Lists a project's participants or loads one participant, both asynchronously through callbacks.
 * Both use a versioned path filled with the application name from the server essentials and the
 * project id.
 */
package com.pelravia.integrator.mobile.client.project;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.project.XProjectParticipants;
import com.pelravia.integrator.mobile.protocol.user.XUser;

public class ProjectParticipantsApi {
    final private String URL = "/ny/api/{applicationName}/v1/project/{projectId}/participants";

    private final IntegratorServer server;

    public ProjectParticipantsApi(IntegratorServer server) {
        this.server = server;
    }

    public void list(long projectId, RequestCallback<XProjectParticipants> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(projectId));
        server.get(url, XProjectParticipants.class, callback);
    }

    public void participant(long projectId, long userId, RequestCallback<XUser> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(projectId));
        // The user id is appended as the final segment. For example, app, project 5 and user 9
        // give /ny/api/app/v1/project/5/participants/9.
        url += "/" + userId;
        server.get(url, XUser.class, callback);
    }

}
