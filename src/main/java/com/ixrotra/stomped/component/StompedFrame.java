package com.ixrotra.stomped.component;

import java.util.Map;

/**
 * One STOMP frame: a command, its headers and an optional body.
 */
public class StompedFrame {

    private final String command;
    private final StompedHeaders stompedHeaders;
    private final String stompedBody;

    private StompedFrame(String command, StompedHeaders stompedHeaders, String stompedBody) {
        this.command = command;
        this.stompedHeaders = stompedHeaders;
        this.stompedBody = stompedBody;
    }

    public static StompedFrame construct(String command) {
        return new StompedFrame(command, new StompedHeaders(), null);
    }

    public static StompedFrame construct(String command, StompedHeaders headers, String body) {
        return new StompedFrame(command, headers, body);
    }

    public void addHeader(String key, String value) {
        stompedHeaders.addHeader(key, value);
    }

    public String getCommand() {
        return command;
    }

    public StompedHeaders getStompedHeaders() {
        return stompedHeaders;
    }

    /**
     * Null when the frame was constructed without a body.
     */
    public String getStompedBody() {
        return stompedBody;
    }

    /**
     * Wire form: the command line, one "key:value" line per header, an empty line, the body and a
     * NUL byte.
     */
    public String build() {
        StringBuilder frame = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : stompedHeaders.getHeaders().entrySet()) {
            frame.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        frame.append('\n');
        if (stompedBody != null) {
            frame.append(stompedBody);
        }
        return frame.append('\0').toString();
    }
}
