/*
 * Queues tasks onto one shared single-thread executor, so they run one at a time in submission
 * order.
 */
package com.umeng.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in order on one background daemon thread.
 */
public final class BackgroundExecutor {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "umeng-background");
		// A daemon thread does not keep the JVM alive at exit.
		thread.setDaemon(true);
		return thread;
	});

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
