/*
 * Turns subscribe, unsubscribe and send calls into SUBSCRIBE, UNSUBSCRIBE and SEND frames and
 * queues each one as a task on a single-thread executor. Each task first blocks in
 * awaitStompConnected until the connector reports a STOMP session or disconnect() sets the flag.
 * Subscribed listeners are also registered with the shared StompedListenerRouter, which delivers
 * incoming MESSAGE frames. disconnect() has to come last, because it shuts the executor down and
 * the executor rejects any later write.
 */
package com.ixrotra.stomped.client;

import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.component.StompedHeaders;
import com.ixrotra.stomped.connection.WebSocketConnector;
import com.ixrotra.stomped.listener.StompedListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STOMP client over a WebSocketConnector. Frames are written in call order by one background
 * thread, which waits on the connector's monitor until the server has answered CONNECT; so the
 * methods can be called right after build() and never block the caller.
 */
public class StompedClient {

    public static class StompedClientBuilder {

        /**
         * The builder only wraps the connector returned by connect; frames queued before the
         * server answers wait in the executor.
         */
        public StompedClient build(String server) {
            return new StompedClient(new WebSocketConnector.Builder().connect(server));
        }
    }

    private static class Subscription {

        private final String id;
        private final StompedListener listener;

        private Subscription(String id, StompedListener listener) {
            this.id = id;
            this.listener = listener;
        }
    }

    private final WebSocketConnector connector;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Keyed by destination, so a second subscribe to the same destination keeps only the newer id
     * and listener here, while the router holds both listeners.
     */
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    /**
     * Ids are handed out as decimal strings: the first subscribe gets "0", the next "1". They are
     * never reused, and only the synchronized methods touch the counter.
     */
    private int nextSubscriptionId = 0;
    /**
     * Guarded by the connector's monitor; ends the wait for CONNECTED.
     */
    private boolean disconnected = false;

    private StompedClient(WebSocketConnector connector) {
        this.connector = connector;
    }

    public synchronized void subscribe(String destination, StompedListener listener) {
        Subscription subscription = new Subscription(String.valueOf(nextSubscriptionId++), listener);
        subscriptions.put(destination, subscription);
        // The listener is registered before the SUBSCRIBE frame is queued, so a MESSAGE that
        // arrives right after it already finds the listener.
        StompedListenerRouter.getInstance().addListener(destination, listener);
        StompedFrame frame = StompedFrame.construct("SUBSCRIBE");
        frame.addHeader("id", subscription.id);
        frame.addHeader("destination", destination);
        write(frame);
    }

    public synchronized void unsubscribe(String destination) {
        Subscription subscription = subscriptions.remove(destination);
        if (subscription == null) {
            return;
        }
        StompedListenerRouter.getInstance().removeListener(destination, subscription.listener);
        StompedFrame frame = StompedFrame.construct("UNSUBSCRIBE");
        frame.addHeader("id", subscription.id);
        write(frame);
    }

    /**
     * Not synchronized because it touches neither the map nor the counter; the single executor
     * queue still keeps frames in call order.
     */
    public void send(String destination, String body) {
        StompedHeaders headers = new StompedHeaders();
        headers.addHeader("destination", destination);
        write(StompedFrame.construct("SEND", headers, body));
    }

    /**
     * Sends DISCONNECT after the frames already queued and closes the socket. Frames still waiting
     * for a connection that never came are dropped.
     */
    public void disconnect() {
        // Waking every waiting task lets each pending frame give up: awaitStompConnected returns
        // false when no session exists, and that frame is skipped.
        Object monitor = connector.getMonitor();
        synchronized (monitor) {
            disconnected = true;
            monitor.notifyAll();
        }
        writer.execute(() -> {
            if (connector.isStompConnected()) {
                connector.write(StompedFrame.construct("DISCONNECT").build());
            }
            if (connector.isConnected()) {
                connector.disconnect();
            }
        });
        // Tasks already queued, including the disconnect task, still run; new execute calls are
        // rejected after this.
        writer.shutdown();
    }

    private void write(StompedFrame frame) {
        writer.execute(() -> {
            if (awaitStompConnected()) {
                connector.write(frame.build());
            }
        });
    }

    /**
     * Returns true only with a STOMP session. It returns false when the disconnect flag ends the
     * wait first, or on interrupt, where the interrupt status is restored.
     */
    private boolean awaitStompConnected() {
        Object monitor = connector.getMonitor();
        synchronized (monitor) {
            // The loop rechecks both conditions after every wakeup, because notifyAll also wakes
            // tasks whose state has not changed.
            while (!connector.isStompConnected() && !disconnected) {
                try {
                    monitor.wait();
                } catch (InterruptedException exception) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return connector.isStompConnected();
        }
    }
}
