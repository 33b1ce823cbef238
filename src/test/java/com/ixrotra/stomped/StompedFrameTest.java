package com.ixrotra.stomped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.component.StompedHeaders;
import com.ixrotra.stomped.component.StompedMessageParser;

import org.junit.Test;

public class StompedFrameTest {

    @Test
    public void framesAreBuiltInWireFormatAndParsedBack() {
        StompedHeaders headers = new StompedHeaders();
        headers.addHeader("destination", "/messages/chat/mobile/1/project/101");
        assertEquals("SEND\ndestination:/messages/chat/mobile/1/project/101\n\n{\"value\":\"hei\"}\0",
                StompedFrame.construct("SEND", headers, "{\"value\":\"hei\"}").build());
        StompedFrame subscribe = StompedFrame.construct("SUBSCRIBE");
        subscribe.addHeader("id", "0");
        subscribe.addHeader("destination", "/t");
        assertEquals("SUBSCRIBE\nid:0\ndestination:/t\n\n\0", subscribe.build());

        // A header value may hold colons; the body keeps its trailing NUL.
        StompedFrame message = StompedMessageParser.constructFrame(
                "MESSAGE\ndestination:/messages/1/project/101/send\nmessage-id:a:b\n\n{\"id\":7}\0");
        assertEquals("MESSAGE", message.getCommand());
        assertEquals("/messages/1/project/101/send", message.getStompedHeaders().getHeader("destination"));
        assertEquals("a:b", message.getStompedHeaders().getHeader("message-id"));
        assertEquals("{\"id\":7}\0", message.getStompedBody());
        StompedFrame connected = StompedMessageParser.constructFrame("CONNECTED\nversion:1.2\n\n\0");
        assertEquals("CONNECTED", connected.getCommand());
        assertFalse(connected.getStompedHeaders().hasHeader("destination"));
    }
}
