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
        // The limit of -1 keeps trailing empty strings, so a heart-beat ("\n") still gives a line.
        String[] lines = message.split("\n", -1);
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
        // Body lines are joined again with the newlines the split removed.
        for (int i = bodyStartIndex; i < lines.length; i++) {
            if (i > bodyStartIndex + 1) {
                payloadBuilder.append('\n');
            }
            payloadBuilder.append(lines[i]);
        }
        return StompedFrame.construct(command, headers, payloadBuilder.toString());
    }
}
