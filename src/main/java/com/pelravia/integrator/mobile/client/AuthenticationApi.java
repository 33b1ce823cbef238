/*
 * Sends a mobile authentication object as JSON to the authenticate endpoint for the current
 * application name and returns the parsed result, blocking until the response arrives.
 */
package com.pelravia.integrator.mobile.client;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.protocol.authentication.XAuthenticationResult;
import com.pelravia.integrator.mobile.protocol.authentication.XMobileAuthentication;

public class AuthenticationApi {

    private final IntegratorServer mobileClient;

    public AuthenticationApi(IntegratorServer mobileClient) {
        this.mobileClient = mobileClient;
    }

    public XAuthenticationResult authenticate(XMobileAuthentication mobileAuthentication) throws Exception {

        String path = String.format("/ny/api/%s/authenticate", mobileClient.essentials().applicationName());

        // A non-2xx status throws IllegalArgumentException, and a network IOException comes back
        // wrapped in a plain Exception.
        return mobileClient.post(mobileAuthentication, path, XAuthenticationResult.class);
    }

    public XAuthenticationResult authenticateForUnit(XMobileAuthentication mobileAuthentication, long unitId) throws Exception {

        // With application name demo and unitId 42, the path is /ny/api/demo/authenticate/42.
        String path = String.format("/ny/api/%s/authenticate/%s", mobileClient.essentials().applicationName(), unitId);

        return mobileClient.post(mobileAuthentication, path, XAuthenticationResult.class);
    }
}
