/*
 * Shows chat messages in a RecyclerView with one status row on top: adapter position 0 holds the
 * status text, and position n + 1 holds message n. The status starts as the loading text, is
 * blanked whenever messages are added, and is set by allMessagesAreLoaded. The add methods scroll
 * the attached RecyclerView, so attachment must come first.
 */
package com.pelravia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravia.integrator.mobile.protocol.chat.XChatMessage;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessage;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Адаптер отображения сообщений.
 *
 */
public class MobileMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int MESSAGE = 1;
	public static final int STATUS = 2;

	private final Context context;
	private final ChatUsers chatUsers;
	private final LayoutInflater inflater;
	private final List<XOutputChatMessage> messagesList;

	private final DateFormat dateFormat;

	private CharSequence statusText;

	private RecyclerView recyclerView;

	private boolean allMessagesAreLoaded;

	public MobileMessagesAdapter(Context context, ChatUsers chatUsers) {
		this.context = context;
		this.chatUsers = chatUsers;
		inflater = LayoutInflater.from(context);
		messagesList = new LinkedList<>();
		dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		statusText = context.getText(R.string.chat_messages_status_loading);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Any view type other than STATUS gets a message row.
		if (viewType != STATUS) {
			//обычное сообщение
			View view = inflater.inflate(R.layout.view_chat_message, parent, false);
			holder = new MessageViewHolder(view, MESSAGE);
		} else {
			//сообщение-статус в самом начале
			View statusView = inflater.inflate(R.layout.view_chat_top_status, parent, false);
			holder = new StatusViewHolder(statusView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The casts rely on getItemViewType returning STATUS only at position 0.
		if (position == 0) {
			((StatusViewHolder) holder).bind(statusText);
		} else {
			final int index = position - 1;
			// A position beyond the list leaves the holder showing its earlier content.
			if (index >= 0 && index < messagesList.size()) {
				XOutputChatMessage msg = messagesList.get(index);
				((MessageViewHolder) holder).bind(msg);
			}
		}
	}

	@Override
	public int getItemCount() {
		//если сообщений не на экране, то отобзражается только один статус
		return messagesList.size() + 1;
	}

	public void addNewMessage(XOutputChatMessage message) {
		statusText = "";
		notifyItemChanged(0);

		messagesList.add(message);
		//начало для статуса == 0
		notifyItemInserted(messagesList.size());

		recyclerView.smoothScrollToPosition(getItemCount());
	}

	public void addMessages(List<XOutputChatMessage> messages) {
		statusText = "";
		messagesList.addAll(messages);
		notifyDataSetChanged();

		recyclerView.smoothScrollToPosition(getItemCount());
	}

	public void addPreviousMessages(List<XOutputChatMessage> messages) {
		// The status is blanked even when the call brings nothing and returns early.
		statusText = "";
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (XOutputChatMessage msg : messages) {
			// Each message goes to the front in turn, so the batch is reversed: given [a, b, c],
			// the list starts c, b, a.
			messagesList.add(0, msg);
		}
		notifyDataSetChanged();
	}

	public int messagesSize() {
		return messagesList.size();
	}

	public void allMessagesAreLoaded() {
		// allMessagesLoaded reads this flag back. The status text depends on whether any message
		// is held.
		allMessagesAreLoaded = true;
		if (messagesSize() > 0) {
			statusText = context.getText(R.string.chat_messages_status_no_more_messages);
		} else {
			statusText = context.getText(R.string.chat_messages_status_no_messages);
		}
		notifyItemChanged(0);
	}

	public boolean allMessagesLoaded() {
		return allMessagesAreLoaded;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return STATUS;
		}
		return MESSAGE;
	}

	/**
	 * Обычное представление сообщения.
	 *
	 */
	class MessageViewHolder extends RecyclerView.ViewHolder {

		private TextView messageValue;
		private TextView messageDate;
		private TextView messageAuthor;

		public MessageViewHolder(View view, int type) {
			super(view);
			messageValue = view.findViewById(R.id.message_value);
			messageDate = view.findViewById(R.id.message_date);
			messageAuthor = view.findViewById(R.id.message_author);
		}

		public void bind(XOutputChatMessage msg) {
			XChatMessage message = msg.getMessage();

			messageValue.setText(message.getValue());

			long userId = message.getUserId();
			XUser user = chatUsers.get(userId);
			if (user != null) {
				// A user missing from ChatUsers is shown by the raw id.
				messageAuthor.setText(user.getPerson().getNickName());
			} else {
				messageAuthor.setText(String.valueOf(userId));
			}

			Date time = msg.getTime();
			messageDate.setText(dateFormat.format(time));
		}
	}

	/**
	 * Представление статусного сообщения.
	 *
	 */
	class StatusViewHolder extends RecyclerView.ViewHolder {

		private TextView statusMessageTextView;

		public StatusViewHolder(View view) {
			super(view);
			statusMessageTextView = view.findViewById(R.id.chat_status_message);
		}

		public void setStatusMessage(String s) {
			statusMessageTextView.setText(s);
		}

		public void bind(CharSequence charSequence) {
			if (charSequence != null && charSequence.length() > 0) {
				statusMessageTextView.setVisibility(View.VISIBLE);
				statusMessageTextView.setText(charSequence);
			} else {
				// INVISIBLE rather than GONE keeps the row's space when there is no status.
				statusMessageTextView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
