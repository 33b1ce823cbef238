/*
 * Holds one IntegratorServer and builds each of four API clients from it on the first request,
 * then returns that same instance on later calls. Each getter is synchronized on this object, so
 * two threads asking at once still share a single client.
 */
package com.pelravia.backend;

import com.pelravia.integrator.mobile.client.chat.ChatApi;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.deviation.DeviationMetaApi;
import com.pelravia.integrator.mobile.client.project.ProjectApi;
import com.pelravia.integrator.mobile.client.project.ProjectsApi;

/**
 * Menyimpan informasi untuk pembuatan api dan lazy initialization.
 */
public class IntegratorApi {

	/**
	 * Shared by every client built here and set once in the constructor.
	 */
	private final IntegratorServer integratorServer;

	private ProjectApi projectApi;
	private ProjectsApi projectsApi;
	private DeviationMetaApi deviationMetaApi;
	private ChatApi chatApi;

	public IntegratorApi(IntegratorServer integratorServer) {
		this.integratorServer = integratorServer;
	}

	public synchronized ProjectApi projectApi() {
		if (projectApi == null) {
			projectApi = new ProjectApi(integratorServer);
		}
		return projectApi;
	}

	public synchronized ChatApi chatApi() {
		if (chatApi == null) {
			chatApi = new ChatApi(integratorServer);
		}
		return chatApi;
	}

	public synchronized ProjectsApi projectsApi() {
		if (projectsApi == null) {
			projectsApi = new ProjectsApi(integratorServer);
		}
		return projectsApi;
	}

	public synchronized DeviationMetaApi deviationMetaApi() {
		if (deviationMetaApi == null) {
			deviationMetaApi = new DeviationMetaApi(integratorServer);
		}
		return deviationMetaApi;
	}

}
