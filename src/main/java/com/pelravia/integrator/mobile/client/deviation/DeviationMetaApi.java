/*
 * Fetches a deviation configuration asynchronously and hands the result to a callback. The request
 * path comes from a template whose application-name placeholder is filled from the server
 * essentials each time the method is called.
 */
package com.pelravia.integrator.mobile.client.deviation;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationConfig;

public class DeviationMetaApi {

    final private String URL = "/ny/api/{applicationName}/deviations/meta";

    private final IntegratorServer server;

    public DeviationMetaApi(IntegratorServer server) {
        this.server = server;
    }

    public void newConfig(RequestCallback<XDeviationConfig> callback) {
        // The name is read on every call rather than stored in a field, so the path always uses
        // the current essentials. For example, an application named app gives
        // /ny/api/app/deviations/meta/new-config.
        String url = URL.replace("{applicationName}",
                server.essentials().applicationName()) + "/new-config";
        server.get(url, XDeviationConfig.class, callback);
    }
}
