/*
 * Keeps string records in one SharedPreferences file opened in multi-process mode. Puts and
 * removes all go through a single editor that is created on first use. commit() writes that
 * editor's batch and then discards it, so getAll() sees only committed values. reload() fetches
 * the preferences object again.
 */
package org.norrivia.ut.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The stored records, kept in one SharedPreferences file. Changes wait in one editor until commit().
 */
public final class RecordStore {

	private static final String PREFS_NAME = "ut_records";

	private final Context context;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	public RecordStore(Context context) {
		this.context = context;
		reload();
	}

	/** Re-reads the file from disk, which another process may have changed. */
	public synchronized void reload() {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
	}

	public synchronized Map getAll() {
		return prefs.getAll();
	}

	public synchronized void put(String key, String value) {
		edit().putString(key, value);
	}

	public synchronized void remove(String key) {
		edit().remove(key);
	}

	public synchronized void commit() {
		if (editor != null) {
			editor.commit();
			// Dropping the editor makes the next change open a fresh one, and commit() with
			// nothing pending does nothing.
			editor = null;
		}
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}
}
