/*
 * Handles calls for a single project: loading it by either of two path schemes, listing its users,
 * and crew registration actions that post GPS coordinates. Every call is asynchronous through a
 * callback. Paths are built from the application name in the server essentials plus the project
 * id. Sign-in and sign-out use the post overload that has no response type.
 */
package com.pelravia.integrator.mobile.client.project;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.user.XUsers;

public class ProjectApi {

    final private String URL = "/ny/api/{applicationName}/projects/{projectId}";

    private final IntegratorServer server;

    public ProjectApi(IntegratorServer server) {
        this.server = server;
    }

    /**
     * Loads the project with the given id from the server.
     *
     * @param id project id
     * @param callback receives the loaded project
     */
    public void project(long id, RequestCallback<XProject> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(id));
        server.get(url, XProject.class, callback);
    }

    public void legacyProject(long id, RequestCallback<XProject> callback) {
        // Uses its own template instead of URL, with the placeholder named {application} and the
        // doubled slash kept as written. The replacements below must match this string exactly.
        // For example, app and 5 give /ny/api/app//v1/building/5/routine.
        String url = "/ny/api/{application}//v1/building/{projectId}/routine"
                .replace("{application}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(id));
        server.get(url, XProject.class, callback);
    }

    public void users(long id, RequestCallback<XUsers> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(id));
        // Suffixes are appended only after substitution. For example, app and 5 give
        // /ny/api/app/projects/5/users.
        url += "/users";
        server.get(url, XUsers.class, callback);
    }

    public void installCrewRegistration(long id, XGpsCoordinates coordinates, RequestCallback<XGpsLocations> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(id));
        url += "/crew-registration/install";
        // Install decodes the response into GPS locations. Sign-in and sign-out call the untyped
        // post and report Void.
        server.post(coordinates, url, XGpsLocations.class, callback);
    }

    public void signIn(long id, XGpsCoordinates coordinates, RequestCallback<Void> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(id));
        url += "/crew-registration/sign-in";
        // Uses the same prefix as install; only the last path segment differs among the three crew
        // registration calls.
        server.post(coordinates, url, callback);
    }

    public void signOut(long id, XGpsCoordinates coordinates, RequestCallback<Void> callback) {
        String url = URL.replace("{applicationName}", server.essentials().applicationName())
                .replace("{projectId}", String.valueOf(id));
        url += "/crew-registration/sign-out";
        server.post(coordinates, url, callback);
    }
}
