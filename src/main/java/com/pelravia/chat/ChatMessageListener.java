/*
 * Passes each XOutputChatMessage it receives to the messages adapter as a new message. The
 * handler, the Gson and the message class go to ChatStompListener.
 */
package com.pelravia.chat;

import android.os.Handler;

import com.google.gson.Gson;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessage;

public class ChatMessageListener extends ChatStompListener<XOutputChatMessage> {

    private final MobileMessagesAdapter messagesAdapter;

    public ChatMessageListener(MobileMessagesAdapter messagesAdapter, Handler handler, Gson gson) {
        super(handler, gson, XOutputChatMessage.class);
        this.messagesAdapter = messagesAdapter;
    }

    @Override
    public void onMessage(XOutputChatMessage chatMessage) {
        messagesAdapter.addNewMessage(chatMessage);
    }
}
