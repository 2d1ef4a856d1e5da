/*
 * A process-wide holder of one RecordStore tied to the application context.
 */
package org.norrivia.ut.core;

import android.content.Context;

import org.norrivia.ut.core.storage.RecordStore;

public final class StorageManager {

	public static final StorageManager instance = new StorageManager();

	private RecordStore store = null;
	private Context storeContext = null;

	/** The application's one RecordStore. */
	public synchronized RecordStore getRecordStore(Context context) {
		Context app = context.getApplicationContext();
		// Compared by identity, so a call with a different application context replaces the store.
		if (store == null || storeContext != app) {
			store = new RecordStore(app);
			storeContext = app;
		}
		return store;
	}
}
