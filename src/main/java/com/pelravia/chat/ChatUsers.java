/*
 * Keeps chat users by id in a LongSparseArray. get returns null for an unknown id, and contains
 * tests exactly that, so an id stored with a null user counts as absent.
 */
package com.pelravia.chat;

import android.util.LongSparseArray;

import com.pelravia.integrator.mobile.protocol.user.XUser;

/**
 * Связь id -> пользователь.
 *
 */
public class ChatUsers {

	private final LongSparseArray<XUser> users = new LongSparseArray<>();

	public XUser get(long id) {
		return users.get(id);
	}

	public boolean contains(long id) {
	    return get(id) != null;
	}

	public void put(long id, XUser user) {
		users.put(id, user);
	}

	public void remove(long id) {
		users.remove(id);
	}

	public int size() {
		return users.size();
	}

	public XUser valueAt(int i) {
		return users.valueAt(i);
	}
}
