/*
 * Base for STOMP listeners that turn a frame body into an object of a given class with Gson and
 * pass it to onMessage. Parsing and the onMessage call both run inside a Runnable posted to the
 * handler, so subclasses receive messages on that handler's thread.
 */
package com.pelravia.chat;

import android.os.Handler;

import com.google.gson.Gson;
import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.listener.StompedListener;

/**
 * Абстрактный слушатель сообщений чата.
 *
 */
public abstract class ChatStompListener<P> extends StompedListener {

	private final Handler handler;

	private final Gson gson;

	/** Возвращаемый тип */
	private final Class<P> expected;

	protected ChatStompListener(Handler handler, Gson gson, Class<P> expected) {
		this.handler = handler;
		this.gson = gson;
		this.expected = expected;
	}

	/**
	 *
	 * @param frame фрейм.
	 */
	@Override
	public void onNotify(final StompedFrame frame) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String body = frame.getStompedBody();
				if (body == null) {
					return;
				}

				// Anything after the last closing brace or bracket is cut off, so "[1,2]xy"
				// becomes "[1,2]". A body that does not start with the opening sign is left whole.
				body = fixMessage("{", "}", body);
				body = fixMessage("[", "]", body);

				try {
					P message = gson.fromJson(body, expected);
					onMessage(message);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private String fixMessage(String open, String close, String body) {
		if (body.startsWith(open)) {
			int lastObject = body.lastIndexOf(close);
			if (lastObject > 0 && lastObject < body.length()) {
				body = body.substring(0, lastObject + 1);
			}
		}
		return body;
	}

	public abstract void onMessage(P message);
}
