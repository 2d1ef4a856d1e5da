/*
 * Keeps one store per preferences name, created on first request and reused after, each holding an
 * editor on that SharedPreferences file.
 */
package com.umeng.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One store per name over the SharedPreferences of that name; PrefsCommitTask commits its editor.
 */
public final class SnapshotStore {

	/**
	 * Keyed by name and guarded by getInstance's class lock; a later call with the same name
	 * ignores its context.
	 */
	private static final Map<String, SnapshotStore> stores = new HashMap<String, SnapshotStore>();

	/**
	 * Created once per store, so every caller of a name shares the same uncommitted edits.
	 */
	SharedPreferences.Editor editor;

	private SnapshotStore(Context context, String name) {
		this.editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
	}

	public static synchronized SnapshotStore getInstance(Context context, String name) {
		SnapshotStore store = stores.get(name);
		if (store == null) {
			store = new SnapshotStore(context, name);
			stores.put(name, store);
		}
		return store;
	}
}
