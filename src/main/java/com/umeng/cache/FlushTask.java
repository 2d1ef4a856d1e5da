/*
 * Background task that flushes the given CacheManager's cache; SafeRunnable logs any failure.
 */
package com.umeng.cache;

import com.umeng.core.SafeRunnable;

final class FlushTask extends SafeRunnable {

	private CacheManager manager;

	FlushTask(CacheManager manager) {
		this.manager = manager;
	}

	@Override
	public final void commit() {
		manager.cache.flush();
	}
}
