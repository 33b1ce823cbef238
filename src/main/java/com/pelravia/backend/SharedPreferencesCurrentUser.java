/*
 * Implements CurrentUser with every accessor (username, token, unit id) returning null.
 */
package com.pelravia.backend;

public class SharedPreferencesCurrentUser implements CurrentUser{

	@Override
	public String username() {
		return null;
	}

	@Override
	public String token() {
		return null;
	}

	@Override
	public String unitId() {
		return null;
	}
}
