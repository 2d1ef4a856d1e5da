/*
 * A static registry of AsyncDispatchers; perform destroys them in registration order and then
 * forgets them.
 */
package org.norrivia.ut;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.norrivia.ut.android.dispatch.AsyncDispatcher;

/**
 * Run before the process ends: destroys the dispatchers handed in, so their queued payloads reach
 * the listener first.
 */
public final class Shutdown {

	/**
	 * Copy-on-write, so add may run on another thread while perform iterates, without a
	 * ConcurrentModificationException.
	 */
	private static final List<AsyncDispatcher> dispatchers = new CopyOnWriteArrayList<AsyncDispatcher>();

	public static void add(AsyncDispatcher dispatcher) {
		dispatchers.add(dispatcher);
	}

	public static void perform() {
		for (AsyncDispatcher dispatcher : dispatchers) {
			dispatcher.destroy();
		}
		// Emptied after the loop, so a second perform does not destroy the same dispatchers again.
		dispatchers.clear();
	}
}
