/*
 * Reads, writes and deletes two files in the app's files directory: the log cache and the upload
 * state. getInstance must run before any static method, because it sets the context that file
 * resolves paths against; before that, file throws NullPointerException. Every method locks the
 * class, so reads, writes and deletes never interleave.
 */
package com.umeng.core;

import android.content.Context;

import com.umeng.common.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The stored log cache and upload state, as files in the app's files dir.
 */
public final class CacheStore {

	private static final String CACHE_FILE = "umeng_log_cache";
	private static final String STATE_FILE = "umeng_upload_state";

	private static final CacheStore instance = new CacheStore();
	private static Context context;

	public static synchronized CacheStore getInstance(Context context) {
		// The application context is kept rather than the caller's, so the static field holds no
		// shorter-lived context.
		CacheStore.context = context.getApplicationContext();
		return instance;
	}

	private static File file(String name) {
		return new File(context.getFilesDir(), name);
	}

	/** The stored bytes, or null when there are none or they cannot be read. */
	public static synchronized byte[] readCache() {
		File cache = file(CACHE_FILE);
		try {
			return cache.exists() ? Files.readAllBytes(cache.toPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static synchronized void writeCache(byte[] data) {
		try {
			// A failure is logged and not rethrown, so callers can't tell the write failed.
			Files.write(file(CACHE_FILE).toPath(), data);
		} catch (IOException e) {
			Logger.error("CacheStore", "Fail to write the log cache", e);
		}
	}

	public static synchronized void clearCache() {
		file(CACHE_FILE).delete();
	}

	public static synchronized void clearState() {
		file(STATE_FILE).delete();
	}
}
