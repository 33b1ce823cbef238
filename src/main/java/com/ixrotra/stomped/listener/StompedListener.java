package com.ixrotra.stomped.listener;

import com.ixrotra.stomped.component.StompedFrame;

/**
 * Receives the MESSAGE frames of a subscribed destination, on the WebSocket reader thread.
 */
public abstract class StompedListener {

    public abstract void onNotify(StompedFrame frame);
}
