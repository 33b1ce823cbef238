/*
 * Sends a typing "start" or "stop" JSON frame over STOMP on each edit of a text field, depending
 * on whether the text grew. Android calls onTextChanged before afterTextChanged, so the comparison
 * sees the length stored after the previous edit.
 */
package com.pelravia.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.gson.Gson;
import com.pelravia.integrator.mobile.protocol.chat.XChatTyping;
import com.ixrotra.stomped.client.StompedClient;

/**
 * Обработчик isTyping.
 *
 */
class ChatNewMessageTextWatcher implements TextWatcher {

	private final StompedClient client;

	private final Gson gson;

	private final long unitId;

	private final long projectId;

	private final String token;

	/**
	 * Length of the text after the last edit; it starts at 0 to match an empty field.
	 */
	private int characterCount;

	ChatNewMessageTextWatcher(StompedClient client, Gson gson, long unitId, long projectId, String token) {
		this.client = client;
		this.gson = gson;
		this.unitId = unitId;
		this.projectId = projectId;
		this.token = token;
		this.characterCount = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Going from "ab" to "abc" compares 2 with 3 and sends "start"; deleting a character, or
		// replacing one with another, sends "stop".
		if (characterCount < s.length()) {
			client.send("/messages/chat/mobile/" + unitId + "/project/" + projectId + "/typing", typingJson("start"));
		} else {
			client.send("/messages/chat/mobile/" + unitId + "/project/" + projectId + "/typing", typingJson("stop"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		characterCount = s.length();
	}

	private String typingJson(String action) {
		return gson.toJson(new XChatTyping(token, action));
	}
}
