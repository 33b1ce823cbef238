/*
 * Fetches chat message lists asynchronously. It fills a path template with the application name,
 * relation and id, then hands the path and a callback to IntegratorServer.get.
 */
package com.pelravia.integrator.mobile.client.chat;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessages;

public class ChatApi {

    private final IntegratorServer server;

    public ChatApi(IntegratorServer server) {
        this.server = server;
    }

    /**
     * Placeholders are replaced by plain text substitution, so relation is inserted exactly as
     * given.
     */
    private final String URL = "/ny/api/{applicationName}/{relation}/{id}/chat/list";

    public void messages(String relation, long id, RequestCallback<XOutputChatMessages> requestCallback) {

        String path = URL
                .replace("{applicationName}", server.essentials().applicationName())
                .replace("{relation}", relation)
                .replace("{id}", String.valueOf(id));

        server.get(path, XOutputChatMessages.class, requestCallback);
    }

    public void messages(String relation, long id, int startPosition, RequestCallback<XOutputChatMessages> requestCallback) {

        String path = URL
                .replace("{applicationName}", server.essentials().applicationName())
                .replace("{relation}", relation)
                .replace("{id}", String.valueOf(id));

        // A start of zero or less leaves the path as in the other overload; a start of 20 gives a
        // path ending in ?offset=20.
        if(startPosition > 0) {
            path += "?offset=" + startPosition;
        }

        server.get(path, XOutputChatMessages.class, requestCallback);
    }
}
