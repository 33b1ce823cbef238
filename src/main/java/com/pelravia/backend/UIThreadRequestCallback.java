/*
 * Wraps a RequestCallback so that success and failure, from whatever thread they arrive on, reach
 * the wrapped callback through Activity.runOnUiThread. That runs the call at once on the UI
 * thread, or queues it there otherwise.
 */
package com.pelravia.backend;

import android.app.Activity;

import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;

/**
 * RequestCallback yang memastikan bahwa callback yang diterima dilaksanakan oleh UI Thread.
 */
public class UIThreadRequestCallback<O> implements RequestCallback<O> {

	private final RequestCallback<O> callback;
	private final Activity activity;

	public UIThreadRequestCallback(RequestCallback<O> callback, Activity uiActivity) {
		this.callback = callback;
		this.activity = uiActivity;
	}

	@Override
	public void success(final O structure) {
		// The parameter is final so the anonymous Runnable can capture it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.success(structure);
			}
		});
	}

	@Override
	public void failure(final Failure failure) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.failure(failure);
			}
		});
	}
}
