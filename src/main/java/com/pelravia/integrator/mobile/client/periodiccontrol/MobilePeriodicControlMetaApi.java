/*
 * Fetches periodic control metadata synchronously. The module placeholder in the path template is
 * filled with the fixed value PERIODIC_CONTROL, not with the application name from the server
 * essentials.
 */
package com.pelravia.integrator.mobile.client.periodiccontrol;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XPeriodicControlMeta;

public class MobilePeriodicControlMetaApi {

    final private String URL = "/ny/api/{businessModule}/periodic-control/meta";

    private final IntegratorServer server;

    public MobilePeriodicControlMetaApi(IntegratorServer server) {
        this.server = server;
    }

    public XPeriodicControlMeta meta() throws Exception {
        // The resulting path is always /ny/api/PERIODIC_CONTROL/periodic-control/meta.
        String url = URL.replace("{businessModule}", "PERIODIC_CONTROL");
        return server.get(url, XPeriodicControlMeta.class);
    }
}
