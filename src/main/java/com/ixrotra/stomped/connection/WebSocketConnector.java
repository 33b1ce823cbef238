/*
 * Opens an OkHttp WebSocket to a STOMP server and tracks two states: the socket being open and the
 * STOMP session being accepted. Builder.connect creates the connector and starts the socket; once
 * OkHttp reports it open, the listener keeps the socket and sends a CONNECT frame. Text frames are
 * parsed into StompedFrame objects. A CONNECTED reply sets the STOMP flag and wakes threads
 * waiting on the monitor, and frames with a destination header go to the listener router. Closing
 * or failure clears both flags under the monitor.
 */
package com.ixrotra.stomped.connection;

import android.util.Log;

import com.ixrotra.stomped.client.StompedListenerRouter;
import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.component.StompedMessageParser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketConnector {

    private static final String TAG = WebSocketConnector.class.toString();

    public static final class Builder {

        /**
         * Sent as the second value of the CONNECT heart-beat header, the interval at which the
         * client asks the server for heart-beats; 0 asks for none.
         */
        private int heartBeat = 0;

        /**
         * Returns before the handshake finishes, so the socket that write and disconnect use is
         * only set once onOpen runs.
         */
        public WebSocketConnector connect(String server) {
            WebSocketConnector webSocketConnector = new WebSocketConnector(this);
            return webSocketConnector.build(server);
        }

        public Builder setHeartBeat(int heartBeat) {
            this.heartBeat = heartBeat;
            return this;
        }
    }

    /**
     * The socket of this connector, set by its own onOpen.
     */
    private WebSocket stompedWebSocket;

    private final Object monitor = new Object();
    private boolean connected = false;
    private boolean stompConnected = false;
    private Builder builder;

    private WebSocketConnector(Builder builder) {
        this.builder = builder;
    }

    private WebSocketConnector build(String server) {
        // A read timeout of 0 disables it, so OkHttp does not drop a connection that stays quiet
        // between frames.
        OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();
        Request request = new Request.Builder()
            .url(server)
            .build();
        client.newWebSocket(request, new OkWebSocketListener());
        return this;
    }

    public void disconnect() {
        // 1000 is the WebSocket normal closure code.
        stompedWebSocket.close(1000, null);
    }

    public void write(String message) {
        stompedWebSocket.send(message);
    }

    public void write(ByteString message) {
        stompedWebSocket.send(message);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isStompConnected() {
        return stompConnected;
    }

    /**
     * Callers can synchronize on this object and wait until isStompConnected is true; onMessage
     * calls notifyAll on it when CONNECTED arrives.
     */
    public Object getMonitor() {
        return monitor;
    }

    private class OkWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connected = true;
            stompedWebSocket = webSocket;
            StompedFrame stompedFrame = StompedFrame.construct("CONNECT");
            stompedFrame.addHeader("accept-version", "1.0,1.1,2.0");
            stompedFrame.addHeader("host", "stomp.github.org");
            // With heartBeat 10000 this gives "0,10000": the client sends no heart-beats and asks
            // the server for one every 10000 ms.
            stompedFrame.addHeader("heart-beat", "0," + builder.heartBeat);
            // Writes through this connector's socket, which is why it is assigned first.
            write(stompedFrame.build());
            Log.d(TAG, "OkHttp WebSocket connection created.");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            StompedFrame serverMessage = StompedMessageParser.constructFrame(text);
            synchronized (monitor) {
                if (serverMessage.getCommand().equals("CONNECTED")) {
                    stompConnected = true;
                    monitor.notifyAll();
                }
            }
            // Frames without a destination, CONNECTED among them, are not routed.
            if (serverMessage.getStompedHeaders().hasHeader("destination")) {
                StompedListenerRouter.getInstance().sendMessage(serverMessage);
            }
            Log.d(TAG, "Message received from server");
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are only logged, never parsed or routed.
            Log.d(TAG, "ByteString message received");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "WebSocket is closing: " + reason);
            synchronized (monitor) {
                connected = false;
                stompConnected = false;
            }
            // Not connected any more, StompedClient.disconnect() skips this socket, so the server's
            // close is answered here.
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d(TAG, "WebSocket failure\n", t);
            synchronized (monitor) {
                connected = false;
                stompConnected = false;
            }
        }
    }
}
