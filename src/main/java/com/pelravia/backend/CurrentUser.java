package com.pelravia.backend;

/**
 * Informasi dari logged in user.
 */
public interface CurrentUser {
	
	/**
	 * Username, token and unit id of the logged-in user.
	 */
	String username();
	String token();
	String unitId();
}
