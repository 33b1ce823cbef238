/*
 * Keeps one process-wide map from destination to listener list, which StompedClient fills on
 * subscribe and empties on unsubscribe. sendMessage ignores every command except MESSAGE, looks up
 * the frame's destination header and calls each listener in registration order.
 */
package com.ixrotra.stomped.client;

import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.listener.StompedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each MESSAGE frame to the listeners subscribed to its destination.
 */
public class StompedListenerRouter {

    private static final StompedListenerRouter INSTANCE = new StompedListenerRouter();

    /**
     * A destination's list stays in the map even when its last listener is removed.
     */
    private final Map<String, List<StompedListener>> listeners = new HashMap<>();

    private StompedListenerRouter() {}

    public static StompedListenerRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String destination, StompedListener listener) {
        List<StompedListener> subscribed = listeners.get(destination);
        if (subscribed == null) {
            subscribed = new ArrayList<>();
            listeners.put(destination, subscribed);
        }
        // Duplicates are kept, so a listener added twice is notified twice per message.
        subscribed.add(listener);
    }

    public synchronized void removeListener(String destination, StompedListener listener) {
        List<StompedListener> subscribed = listeners.get(destination);
        if (subscribed != null) {
            // Removes only the first matching entry.
            subscribed.remove(listener);
        }
    }

    public void sendMessage(StompedFrame frame) {
        if (!"MESSAGE".equals(frame.getCommand())) {
            return;
        }
        List<StompedListener> subscribed;
        // A copy, so listeners are called outside the lock and may unsubscribe meanwhile.
        synchronized (this) {
            List<StompedListener> current = listeners.get(frame.getStompedHeaders().getHeader("destination"));
            if (current == null) {
                return;
            }
            subscribed = new ArrayList<>(current);
        }
        for (StompedListener listener : subscribed) {
            listener.onNotify(frame);
        }
    }
}
