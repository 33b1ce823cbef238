package com.pelravia.chat;

import android.os.Handler;

import com.google.gson.Gson;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.client.project.ProjectParticipantsApi;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.util.HashSet;
import java.util.Set;

/**
 * Обработчик событий подключения и отключения участников.
 *
 */
public final class ChatParticipantsListener extends ChatStompListener<Set> {

	private final Handler handler;

	/** Соответствия id -> пользователь */
	private final ChatUsers chatUsers;

	private final ProjectParticipantsApi participantsApi;

	private final long projectId;

	private final ParticipantAdapter participantAdapter;

	public ChatParticipantsListener(Handler handler,
									Gson gson,
									IntegratorServer server,
									ChatUsers chatUsers,
									long projectId,
									ParticipantAdapter participantAdapter) {
		// The raw Set type lets Gson decode a JSON array of ids without a typed element.
		super(handler, gson, Set.class);
		this.handler = handler;
		this.chatUsers = chatUsers;
		this.participantsApi = new ProjectParticipantsApi(server);
		this.projectId = projectId;
		this.participantAdapter = participantAdapter;
	}

	/**
	 * Adds each current participant. Ids not yet in chatUsers yield null, which the adapter's add
	 * ignores. Ids already shown are not added twice.
	 */
	public void reload(final Set<Long> currentParticipants) {
		//обновление списка подключенных участников
		for (Long id : currentParticipants) {
			XUser user = chatUsers.get(id);
			participantAdapter.add(user);
		}
	}

	/**
	 * Загрузка users, которые отсутствуют, поэтому к ним нет данных.
	 * @param payload текущие пользователи, подключены к чату.
	 */
	@Override
	public void onMessage(Set payload) {
		// Runs on the handler's thread, posted by ChatStompListener.
		final Set<Long> currentParticipants = resolveFromPayload(payload);

		//ушедшие
		participantAdapter.removeNotPresent(currentParticipants);

		//кого надо загрузить
		Set<Long> needToLoad = new HashSet<>();
		for (Long currentParticipantId : currentParticipants) {
			final XUser user = chatUsers.get(currentParticipantId);
			if (user == null) {
				needToLoad.add(currentParticipantId);
			}
		}

		//асинхронно загружаем и обновляем users-состав
		if (!needToLoad.isEmpty()) {
			// One request per missing id. Each answer reloads the whole set, so the list fills in
			// step by step. An id whose load fails is never shown.
			for (Long userId : needToLoad) {
				//загрузка отсутствующего пользователя
				participantsApi.participant(projectId, userId, new RequestCallback<XUser>() {
					@Override
					public void success(XUser user) {
						// Stored before posting, so the posted reload finds this user.
						chatUsers.put(user.getId(), user);
						//обновление самого адаптера в ui-потоке
						handler.post(new Runnable() {
							@Override
							public void run() {
								reload(currentParticipants);
							}
						});
					}

					@Override
					public void failure(Failure result) {
						// The participants already known are shown all the same.
						handler.post(new Runnable() {
							@Override
							public void run() {
								reload(currentParticipants);
							}
						});
					}
				});
			}
		} else {
			//все пользователи уже подгружены
			reload(currentParticipants);
		}
	}

	/**
	 * Конвертация из {@code payload} в набор id.
	 * @param payload объект, полученный из Json.
	 * @return набор id.
	 */
	private Set<Long> resolveFromPayload(Set payload) {
		Set<Long> result = new HashSet<>();
		if (payload != null) {
			for (Object el : payload) {
				// Gson reads numbers in an untyped collection as Double. For example 5.0 becomes
				// 5L, and fractions are truncated.
				if (el instanceof Double) {
					//для Gson
					result.add(((Double) el).longValue());
				} else {
					try {
						// Other elements are parsed from their text, e.g. "42" becomes 42L.
						result.add(Long.valueOf(el.toString()));
					} catch (NumberFormatException ex) {
						//нечисловые id пропускаются
					}
				}
			}
		}
		return result;
	}
}
