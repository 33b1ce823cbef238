/*
 * Lists the projects for the current application asynchronously. On each call it puts the
 * application name from the server essentials into the path and passes the decoded result to the
 * callback.
 */
package com.pelravia.integrator.mobile.client.project;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.project.XProjects;

public class ProjectsApi {

    final private String URL = "/ny/api/{applicationName}/projects";

    private final IntegratorServer server;

    public ProjectsApi(IntegratorServer server) {
        this.server = server;
    }

    public void list(RequestCallback<XProjects> callback) {
        // For example, an application named app gives /ny/api/app/projects.
        String url = URL.replace("{applicationName}", server.essentials().applicationName());
        server.get(url, XProjects.class, callback);
    }

}
