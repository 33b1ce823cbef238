package com.pelravia.backend;

import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;

/**
 * <p>
 * RequestCallback yang menyimpan struktur yang berhasil di-save ke {@link FileCache} jika sukses.
 * </p>
 */
public class LocalCacheRequestCallback<O> implements RequestCallback<O> {

	private final RequestCallback<O> requestCallback;

	private final FileCache fileCache;

	/**
	 * Id appended to the cache file name; null caches the structure under its class name alone.
	 */
	private final Long fileId;

	public final static Integer CACHE_ERROR = -1;

	/**
	 * Create a new {@link LocalCacheRequestCallback} which uses a {@link RequestCallback} instance to
	 * callback and {@link FileCache} to save.
	 * 
	 * @param requestCallback
	 * @param fileCache
	 */
	public LocalCacheRequestCallback(RequestCallback<O> requestCallback, FileCache fileCache) {
		this(requestCallback, fileCache, null);
	}

	/**
	 * Create a new {@link LocalCacheRequestCallback} with a {@link RequestCallback} instance as configuration and a
	 * {@link FileCache} instance to save.
	 * 
	 * @param requestCallback
	 * @param fileCache
	 * @param fileId
	 *            to save in file cache
	 */
	public LocalCacheRequestCallback(RequestCallback<O> requestCallback, FileCache fileCache, Long fileId) {
		this.requestCallback = requestCallback;
		this.fileCache = fileCache;
		this.fileId = fileId;
	}
	
	@Override
	public void success(O structure) {
		// The structure is saved before the wrapped callback sees it. If saving fails, a Failure
		// with CACHE_ERROR is delivered, and success is still delivered afterwards.
		try {
			fileCache.save(structure, fileId);
		} catch (Exception e) {
			Failure failure = new Failure(CACHE_ERROR, e.getMessage());
			requestCallback.failure(failure);
		}
		requestCallback.success(structure);
	}

	@Override
	public void failure(Failure failure) {
		// Server failures pass straight through and nothing is cached.
		requestCallback.failure(failure);
	}

}
