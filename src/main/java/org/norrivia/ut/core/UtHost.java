/*
 * Wires the SDK core: one RecordCache is shared by the tracker, which writes records, and the
 * dispatcher, which packs and queues them.
 */
package org.norrivia.ut.core;

import android.content.Context;

import org.norrivia.ut.android.dispatch.DispatchListener;
import org.norrivia.ut.cache.RecordCache;

/**
 * Built by the app. Events go through the tracker into one RecordCache; the dispatcher packs them
 * into payloads for the listener.
 */
public final class UtHost {

	private final Tracker tracker;
	private final Config config;
	private final Dispatcher dispatcher;

	public UtHost(Context context, boolean debug, DispatchListener listener) {
		RecordCache cache = new RecordCache(context);
		this.tracker = new Tracker(cache);
		this.config = new Config(debug);
		// Building the dispatcher starts its queue and registers it with Shutdown, so each UtHost
		// adds one dispatcher there.
		this.dispatcher = new Dispatcher(cache, listener);
	}

	public Tracker getTracker() {
		return tracker;
	}

	public Config getConfig() {
		return config;
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}
}
