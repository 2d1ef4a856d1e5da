/*
 * Moves stored records out of the shared RecordCache into an AsyncDispatcher queue, as payloads
 * for the listener.
 */
package org.norrivia.ut.core;

import org.norrivia.ut.Shutdown;
import org.norrivia.ut.android.dispatch.AsyncDispatcher;
import org.norrivia.ut.android.dispatch.DispatchListener;
import org.norrivia.ut.cache.RecordBatch;
import org.norrivia.ut.cache.RecordCache;

public final class Dispatcher {

	private final RecordCache cache;
	private final AsyncDispatcher queue;

	Dispatcher(RecordCache cache, DispatchListener listener) {
		this.cache = cache;
		this.queue = new AsyncDispatcher(listener);
		// Resumed at once and registered with Shutdown, so perform will destroy this queue.
		this.queue.resume();
		Shutdown.add(queue);
	}

	/**
	 * Queues every stored record, batch by batch, for the listener, and deletes each batch queued.
	 */
	public synchronized void flush() {
		RecordBatch batch;
		while ((batch = cache.packRecords()) != null) {
			queue.enqueue(batch.toPayload());
			// Deleted only after enqueue returns, so a batch leaves the cache only once it has
			// been queued.
			cache.deleteBatch(batch);
		}
	}
}
