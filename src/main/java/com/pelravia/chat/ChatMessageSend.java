/*
 * Sends the trimmed text of an input field as a JSON chat message over a STOMP client when its
 * view is clicked, then clears the field. The destination is built from the unit and project ids,
 * and the token given at construction goes into each message object.
 */
package com.pelravia.chat;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelravia.integrator.mobile.protocol.chat.XChatMessage;
import com.ixrotra.stomped.client.StompedClient;

public class ChatMessageSend implements View.OnClickListener {

	private final StompedClient client;

	private final Gson gson;

	private final EditText messageEditText;

	private final long unitId;

	private final long projectId;

	private final String token;

	public ChatMessageSend(StompedClient client,
						   Gson gson,
						   EditText messageEditText,
						   long unitId,
						   long projectId,
						   String token) {
		this.client = client;
		this.gson = gson;
		this.messageEditText = messageEditText;
		this.unitId = unitId;
		this.projectId = projectId;
		this.token = token;
	}

	@Override
	public void onClick(View v) {
		String message = messageEditText.getText().toString();
		message = message.trim();
		// Blank or whitespace-only input sends nothing, and the field keeps its text.
		if (message.length() > 0) {
			client.send("/messages/chat/mobile/" + unitId
					+ "/project/" + projectId, messageJson(message));
			messageEditText.setText("");
		}
	}

	private String messageJson(String message) {
		return gson.toJson(new XChatMessage(token, message));
	}
}
