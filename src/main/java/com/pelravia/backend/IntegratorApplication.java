package com.pelravia.backend;

import android.app.Activity;

import com.pelravia.integrator.mobile.client.core.IntegratorServer;

/**
 * Merupakan Application yang Integrator. IntegratorServer dan IntegratorApi terkandung di dalamnya.
 */
public interface IntegratorApplication {

	/**
	 * Single access point for the APIs, the server, the file cache and logout.
	 */
	IntegratorApi api();

	IntegratorServer server();

	FileCache fileCache();
	
	void logout(Activity activity);
}
