package com.ixrotra.stomped.component;

public class StompedMessageParser {

    private static final String TAG = StompedMessageParser.class.getSimpleName();

    private StompedMessageParser() {}

    /**
     * The first line is the command, then "key:value" headers up to the first empty line, then the
     * body.
     */
    public static StompedFrame constructFrame(String message) {
        StompedHeaders headers = new StompedHeaders();
        StringBuilder payloadBuilder = new StringBuilder();
        int bodyStartIndex = 1;
        // Body lines are appended with no separator, so the body loses its newlines.
        String[] lines = message.split("\n");
        String command = lines[0];
        // Header lines follow the command until the first empty line
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].equals("")) {
                bodyStartIndex = i;
                break;
            }
            String header = lines[i];
            // The limit of 2 keeps later colons in the value, so "destination:/a:b" gives key
            // "destination" and value "/a:b".
            String[] headerToPair = header.split(":", 2);
            headers.addHeader(headerToPair[0], headerToPair[1]);
        }
        for (int i = bodyStartIndex; i < lines.length; i++) {
            payloadBuilder.append(lines[i]);
        }
        return StompedFrame.construct(command, headers, payloadBuilder.toString());
    }
}
