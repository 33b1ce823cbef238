/*
 * Immutable pair of bearer token and application name used by the API classes; withToken returns a
 * new copy instead of changing this one.
 */
package com.pelravia.integrator.mobile.client.core;

public class ClientEssentials {

    private final String token;
    private final String applicationName;

    public ClientEssentials(String applicationName) {
        // Builds an instance with no real token yet; withToken supplies one later.
        this("", applicationName);
    }

    public ClientEssentials(String token, String applicationName) {
        this.token = token;
        this.applicationName = applicationName;
    }

    public ClientEssentials withToken(String token) {
        return new ClientEssentials(token, applicationName);
    }

    public String token() {
        return token;
    }

    public String applicationName() {
        return applicationName;
    }
}
