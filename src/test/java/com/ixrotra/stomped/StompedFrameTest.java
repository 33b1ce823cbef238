/*
 * Tests the STOMP frame code and the WebSocket connector. The first tests build frames with
 * StompedFrame and parse text back with StompedMessageParser, checking the command, the headers
 * and the body. The later tests run WebSocketConnector against a MockWebServer that the server
 * helper prepares: it enqueues one WebSocket upgrade per expected connection and answers each
 * CONNECT with a CONNECTED frame. They check that each connector writes to its own socket, and
 * that the connection flags drop when the server closes the socket or shuts down.
 */
package com.ixrotra.stomped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.component.StompedHeaders;
import com.ixrotra.stomped.component.StompedMessageParser;
import com.ixrotra.stomped.connection.WebSocketConnector;
import com.lormevik.ikk.AppHost;
import com.lormevik.ikk.StandInTest;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class StompedFrameTest extends StandInTest {

    @Test
    public void framesAreBuiltInWireFormatAndParsedBack() {
        StompedHeaders headers = new StompedHeaders();
        headers.addHeader("destination", "/messages/chat/mobile/1/project/101");
        // The wire format is the command, one "name:value" line per header, a blank line, the body
        // and a closing NUL.
        assertEquals("SEND\ndestination:/messages/chat/mobile/1/project/101\n\n{\"value\":\"hei\"}\0",
                StompedFrame.construct("SEND", headers, "{\"value\":\"hei\"}").build());
        StompedFrame subscribe = StompedFrame.construct("SUBSCRIBE");
        subscribe.addHeader("id", "0");
        subscribe.addHeader("destination", "/t");
        // Headers are written in the order they were added, and an empty body still leaves the
        // blank line and the NUL.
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

    @Test
    public void aHeartBeatIsReadAsAnEmptyFrame() {
        // A lone newline, the shape of a STOMP heart-beat, parses to a frame with an empty command
        // and no headers.
        StompedFrame heartBeat = StompedMessageParser.constructFrame("\n");
        assertEquals("", heartBeat.getCommand());
        assertFalse(heartBeat.getStompedHeaders().hasHeader("destination"));
    }

    @Test
    public void aBodyKeepsItsLineBreaks() {
        StompedFrame message = StompedMessageParser.constructFrame("MESSAGE\ndestination:/t\n\n{\n  \"id\": 7\n}\0");
        // Only the first blank line ends the headers, so the newlines inside the JSON body are
        // kept.
        assertEquals("{\n  \"id\": 7\n}\0", message.getStompedBody());
    }

    /** Serves one WebSocket per connection: the server's side goes to sockets, each text it gets to received after the connection's number. */
    private static MockWebServer server(int connections, BlockingQueue<WebSocket> sockets, BlockingQueue<String> received) throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 1; i <= connections; i++) {
            // The "1 " or "2 " prefix marks which connection a text came through, numbered in the
            // order the enqueued upgrades are served.
            String connection = i + " ";
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                    sockets.add(webSocket);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    received.add(connection + text);
                    if (text.startsWith("CONNECT\n")) {
                        // Answers CONNECT the way a STOMP broker does, so the connector receives a
                        // CONNECTED frame.
                        webSocket.send("CONNECTED\nversion:1.1\n\n\0");
                    }
                }
            }));
        }
        server.start();
        return server;
    }

    @Test
    public void eachConnectorWritesToItsOwnSocket() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MockWebServer server = server(2, new LinkedBlockingQueue<>(), received);
        WebSocketConnector first = new WebSocketConnector.Builder().connect(server.url("/").toString());
        // poll returns null after the timeout, so a missing CONNECT fails the test instead of
        // blocking it.
        assertTrue(received.poll(10, TimeUnit.SECONDS).startsWith("1 CONNECT\n"));
        WebSocketConnector second = new WebSocketConnector.Builder().connect(server.url("/").toString());
        assertTrue(received.poll(10, TimeUnit.SECONDS).startsWith("2 CONNECT\n"));
        // The write happens after the second connector has opened, so the "1 " prefix shows that
        // it went over the first socket rather than the newest one.
        first.write("to the first");
        assertEquals("1 to the first", received.poll(10, TimeUnit.SECONDS));
        server.shutdown();
    }

    @Test
    public void aConnectionClosedOrLostIsNoLongerConnected() throws Exception {
        BlockingQueue<WebSocket> sockets = new LinkedBlockingQueue<>();
        MockWebServer server = server(2, sockets, new LinkedBlockingQueue<>());
        WebSocketConnector closed = new WebSocketConnector.Builder().connect(server.url("/").toString());
        AppHost.waitFor(closed::isStompConnected);
        // The server side closes with the standard code 1001, going away.
        sockets.poll(10, TimeUnit.SECONDS).close(1001, "going away");
        AppHost.waitFor(() -> !closed.isConnected() && !closed.isStompConnected());

        WebSocketConnector lost = new WebSocketConnector.Builder().connect(server.url("/").toString());
        AppHost.waitFor(lost::isStompConnected);
        // In this case the server shuts down instead of closing the socket, and the connector must
        // still notice that the connection is gone.
        server.shutdown();
        AppHost.waitFor(() -> !lost.isConnected() && !lost.isStompConnected());
    }
}
