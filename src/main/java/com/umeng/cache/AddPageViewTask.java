/*
 * Background task that, run after a page view, hands FLUSH_ON_PAGE_VIEW to the shared cache's
 * shouldFlush, which decides whether to flush.
 */
package com.umeng.cache;

import com.umeng.core.SafeRunnable;

/**
 * After a page view, lets the cache decide whether it holds enough to flush.
 */
final class AddPageViewTask extends SafeRunnable {

	private static final int FLUSH_ON_PAGE_VIEW = 1;

	private CacheManager manager;

	AddPageViewTask(CacheManager manager) {
		this.manager = manager;
	}

	@Override
	public final void commit() {
		manager.cache.shouldFlush(FLUSH_ON_PAGE_VIEW);
	}
}
