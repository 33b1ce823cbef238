/*
 * Lists chat participants in an ArrayAdapter and mirrors them in an id-keyed LongSparseArray, so
 * each user id appears once. add and remove check that map before changing the list.
 * removeNotPresent drops each listed user whose id is not in a given set.
 */
package com.pelravia.chat;

import android.app.Activity;
import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravia.integrator.mobile.protocol.user.XPerson;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Адаптер отображения участников.
 *
 */
public class ParticipantAdapter extends ArrayAdapter<XUser> {

	/** Соответствия id -> пользователь */
	private final LongSparseArray<XUser> users = new LongSparseArray<>();

	private final int resource;

	public ParticipantAdapter(Context context, int resource) {
		super(context, resource, new ArrayList<XUser>());
		this.resource = resource;
	}

	@Override
	public void add(XUser object) {
		// Null users and ids already present are ignored, so repeated reloads of the same set add
		// nothing.
		if (object != null) {
			long objectId = object.getId();
			if (users.get(objectId) == null) {
				super.add(object);
				users.put(objectId, object);
			}
		}
	}

	@Override
	public void remove(XUser object) {
		// A user whose id is not in the map is ignored; the list removal itself goes through
		// ArrayAdapter.remove.
		if (users.get(object.getId()) != null) {
			super.remove(object);
			users.remove(object.getId());
		}
	}

	@Override
	public long getItemId(int position) {
		XUser user = getItem(position);
		if (user != null) {
			return user.getId();
		}
		// -1 stands for a position with no user.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity, and a fresh row is inflated on every call.
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		View view = inflater.inflate(resource, parent, false);

		TextView nickNameView = view.findViewById(R.id.nickname);
		TextView fullNameView = view.findViewById(R.id.fullname);
		TextView emailView = view.findViewById(R.id.email);

		XUser user = super.getItem(position);
		if (user == null) {
			nickNameView.setText("-");
			fullNameView.setText("-");
			emailView.setText("-");
		} else {
			XPerson person = user.getPerson();
			emailView.setText(person.getEmail());
			nickNameView.setText(person.getNickName());
			fullNameView.setText(person.getFullName());
		}

		return view;
	}

	/**
	 * Удаление всех пользователей, которые не находятся в составе {@code userIds}.
	 * @param userIds id пользователей.
	 */
	public void removeNotPresent(Set<Long> userIds) {
		// Users are collected first and removed afterwards, because removing inside the index loop
		// would shift later entries and skip some.
		Set<XUser> usersToRemove = new HashSet<>();
		for (int i = 0; i < users.size(); ++i) {
			XUser user = users.valueAt(i);
			if (!userIds.contains(user.getId())) {
				usersToRemove.add(user);
			}
		}
		// Each object here is the same instance that add stored in both the map and the list.
		for (XUser toRemove : usersToRemove) {
			remove(toRemove);
		}
	}
}
