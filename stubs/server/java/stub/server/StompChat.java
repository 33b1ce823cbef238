/*
 * Stands in for the app's backend server (stand-in, test code): the project chat at
 * ny/chat/websocket, STOMP over a WebSocket. Own code, written from the chat screen
 * (com.pelravia.chat: ChatActivity, ChatMessageSend, ChatNewMessageTextWatcher, the listeners)
 * and the STOMP client com.ixrotra.stomped. The client's CONNECT carries no token; each JSON body
 * it sends does ({"token": ...}).
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelravia.integrator.mobile.protocol.chat.XChatMessage;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Sends to /messages/chat/mobile/{unitId}/project/{projectId}[/typing|/start|/stop]; topics
 * /messages/{unitId}/project/{projectId}/send|typing|participants. All work runs under the
 * State's monitor.
 */
final class StompChat {

    private static final Pattern SEND = Pattern.compile("/messages/chat/mobile/(\\d+)/project/(\\d+)(?:/(typing|start|stop))?");

    private final State state;
    /** Destination -> subscriptions. */
    private final Map<String, List<Sub>> topics = new HashMap<>();
    /** "/messages/{unitId}/project/{projectId}" -> ids of users in the chat, once per start. */
    private final Map<String, List<Long>> present = new HashMap<>();
    private long messageIds;

    StompChat(State state) {
        this.state = state;
    }

    /** The listener for one upgraded connection. */
    WebSocketListener newConnection() {
        return new Connection();
    }

    private static final class Sub {
        final Connection connection;
        final String id;

        Sub(Connection connection, String id) {
            this.connection = connection;
            this.id = id;
        }
    }

    private final class Connection extends WebSocketListener {

        private WebSocket socket;
        /** Token from a CONNECT header, used when a body has none. */
        private String connectToken;
        /** "topic user-id" of each start this connection made and has not stopped. */
        private final List<String> started = new ArrayList<>();
        private boolean closed;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (state) {
                socket = webSocket;
                for (String frame : text.split("\u0000")) {
                    handle(frame);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            synchronized (state) {
                closed();
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (state) {
                closed();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (state) {
                closed();
            }
        }

        private void handle(String raw) {
            String frame = raw.replace("\r\n", "\n");
            int start = 0;
            while (start < frame.length() && frame.charAt(start) == '\n') {
                start++; // heart-beats
            }
            frame = frame.substring(start);
            if (frame.isEmpty()) {
                return;
            }
            int split = frame.indexOf("\n\n");
            String[] lines = (split < 0 ? frame : frame.substring(0, split)).split("\n");
            String body = split < 0 ? "" : frame.substring(split + 2);
            Map<String, String> headers = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0 && !headers.containsKey(lines[i].substring(0, colon))) {
                    headers.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
                }
            }
            String command = lines[0].trim();
            switch (command) {
                case "CONNECT":
                case "STOMP":
                    connectToken = bearer(headers.containsKey("Authorization") ? headers.get("Authorization") : headers.get("token"));
                    write("CONNECTED", null, "version", "1.1", "heart-beat", "0,0", "server", "stub-backend");
                    break;
                case "SUBSCRIBE":
                    topics.computeIfAbsent(headers.get("destination"), k -> new ArrayList<>()).add(new Sub(this, headers.get("id")));
                    break;
                case "UNSUBSCRIBE":
                    for (List<Sub> subs : topics.values()) {
                        subs.removeIf(sub -> sub.connection == this && sub.id != null && sub.id.equals(headers.get("id")));
                    }
                    break;
                case "SEND":
                    send(headers.get("destination"), body);
                    break;
                case "DISCONNECT":
                    if (headers.containsKey("receipt")) {
                        write("RECEIPT", null, "receipt-id", headers.get("receipt"));
                    }
                    closed();
                    socket.close(1000, null);
                    return;
                default:
                    error("Ukjent kommando " + command);
                    return;
            }
            if (headers.containsKey("receipt")) {
                write("RECEIPT", null, "receipt-id", headers.get("receipt"));
            }
        }

        private void send(String destination, String body) {
            Matcher m = SEND.matcher(destination == null ? "" : destination);
            if (!m.matches()) {
                error("Ukjent destinasjon " + destination);
                return;
            }
            JsonObject json;
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                error("Ugyldig JSON");
                return;
            }
            String token = json.has("token") && !json.get("token").isJsonNull() ? json.get("token").getAsString() : connectToken;
            State.Session session = state.session(token);
            if (session == null) {
                error("Ugyldig eller manglende token");
                return;
            }
            State.Project project = state.project(session, Long.parseLong(m.group(2)));
            if (project == null || session.unitId != Long.parseLong(m.group(1))) {
                error("Ukjent prosjekt");
                return;
            }
            String topic = "/messages/" + m.group(1) + "/project/" + m.group(2);
            long userId = session.user.id();
            String action = m.group(3);
            if (action == null) {
                String value = state.gson.fromJson(json, XChatMessage.class).getValue();
                if (value != null && !value.trim().isEmpty()) {
                    XOutputChatMessage out = state.addChatMessage(project, session.user, value.trim());
                    publish(topic + "/send", state.gson.toJson(out), null);
                }
            } else if (action.equals("typing")) {
                // Handed on with the sender's user id, to everyone but the sender, without the token.
                json.remove("token");
                json.addProperty("userId", userId);
                publish(topic + "/typing", json.toString(), this);
            } else {
                List<Long> users = present.computeIfAbsent(topic, k -> new ArrayList<>());
                if (action.equals("start")) {
                    users.add(userId);
                    started.add(topic + " " + userId);
                } else {
                    users.remove(Long.valueOf(userId));
                    started.remove(topic + " " + userId);
                }
                publishParticipants(topic);
            }
        }

        /** Drops the connection's subscriptions and the chats it had started. */
        private void closed() {
            if (closed) {
                return;
            }
            closed = true;
            for (List<Sub> subs : topics.values()) {
                subs.removeIf(sub -> sub.connection == this);
            }
            for (String s : started) {
                String topic = s.substring(0, s.indexOf(' '));
                present.get(topic).remove(Long.valueOf(s.substring(s.indexOf(' ') + 1)));
                publishParticipants(topic);
            }
            started.clear();
        }

        private void error(String message) {
            write("ERROR", message, "message", message, "content-type", "text/plain");
        }

        /** One frame per WebSocket message: command, header lines, blank line, body, NUL. */
        void write(String command, String body, String... headers) {
            StringBuilder frame = new StringBuilder(command).append('\n');
            for (int i = 0; i + 1 < headers.length; i += 2) {
                frame.append(headers[i]).append(':').append(headers[i + 1]).append('\n');
            }
            frame.append('\n');
            if (body != null) {
                frame.append(body);
            }
            if (socket != null && !closed) {
                socket.send(frame.append('\u0000').toString());
            }
        }
    }

    private void publishParticipants(String topic) {
        publish(topic + "/participants", state.gson.toJson(new LinkedHashSet<>(present.getOrDefault(topic, new ArrayList<>()))), null);
    }

    /** A MESSAGE frame to each subscription of the destination, but not to the excluded connection. */
    private void publish(String destination, String body, Connection exclude) {
        for (Sub sub : topics.getOrDefault(destination, new ArrayList<>())) {
            if (sub.connection != exclude) {
                sub.connection.write("MESSAGE", body, "destination", destination, "subscription", String.valueOf(sub.id),
                        "message-id", String.valueOf(++messageIds), "content-type", "application/json;charset=UTF-8");
            }
        }
    }

    /** "Bearer <t>", "Bearer: <t>" or the bare token; null for none. */
    static String bearer(String header) {
        if (header == null) {
            return null;
        }
        String token = header.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) {
            token = token.substring(6);
            if (token.startsWith(":")) {
                token = token.substring(1);
            }
            token = token.trim();
        }
        return token.isEmpty() ? null : token;
    }
}
