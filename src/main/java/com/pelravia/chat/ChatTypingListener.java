package com.pelravia.chat;

import android.content.Context;
import android.os.Handler;
import android.util.LongSparseArray;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelravia.integrator.mobile.protocol.chat.XChatTyping;
import com.pelravia.integrator.mobile.protocol.user.XUser;

/**
 * Обработчик события isTyping.
 *
 */
public class ChatTypingListener extends ChatStompListener<XChatTyping> {

	private final Context context;

	/** Соответствия id -> пользователь, которые пишут */
	private final LongSparseArray<XUser> typingUsers = new LongSparseArray<>();

	/** Соответствия id -> пользователь */
	private final ChatUsers users;

	private final String token;

	/** Всплывающий текст. */
	private final TextView typingText;

	public ChatTypingListener(Handler handler,
							  Context context,
							  ChatUsers users,
							  Gson gson,
							  String token,
							  TextView typingText) {
		super(handler, gson, XChatTyping.class);
		this.context = context;
		this.users = users;
		this.token = token;
		this.typingText = typingText;
	}

	@Override
	public void onMessage(XChatTyping message) {
		String action = message.getAction();

		//игнорируение собственного сообщения
		if (token.equals(message.getToken())) {
			return;
		}

		long userId = message.getUserId();
		// Actions other than "start" or "stop" change nothing but still re-render the text.
		if ("stop".equals(action)) {
			typingUsers.remove(userId);
		}
		if ("start".equals(action)) {
			XUser user = users.get(userId);
			// The map is keyed by id, so repeated "start" frames keep one entry per user. A user not
			// loaded yet is left out until a later "start" finds them.
			if (user != null) {
				typingUsers.put(userId, user);
			}
		}

		refreshTypingText();
	}

	/**
	 * Перегруппировка всплывющего сообщения.
	 */
	private void refreshTypingText() {
		StringBuilder nickNames =  new StringBuilder();

		final int typingCount = typingUsers.size();

		// Nicknames are joined with ", ", then the trailing separator is cut, e.g. "ann, bob, "
		// becomes "ann, bob".
		for (int i = 0; i < typingCount; ++i) {
			XUser typingUser = typingUsers.valueAt(i);
			nickNames.append(
					typingUser.getPerson().getNickName()
			).append(", ");
		}
		// A length above 2 means at least one name was appended. Otherwise the text is cleared.
		if (nickNames.length() > 2) {
			nickNames = new StringBuilder(nickNames.substring(0, nickNames.length() - 2));
			// The format string is picked by the number of typists, one versus several.
			int resourceId = typingCount > 1 ? R.string.more_users_typing : R.string.one_user_typing;
			typingText.setText(context.getString(resourceId, nickNames.toString()));
		} else {
			typingText.setText("");
		}
	}

}
