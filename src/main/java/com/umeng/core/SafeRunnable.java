/*
 * Base for background tasks: subclasses put their work in commit and run wraps it.
 */
package com.umeng.core;

import com.umeng.common.Logger;

/**
 * A task whose failure is logged instead of ending the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

	@Override
	public final void run() {
		// Catching Throwable keeps an error in commit from propagating out of run into the thread
		// that runs it.
		try {
			commit();
		} catch (Throwable e) {
			Logger.error("SafeRunnable", "background task failed", e);
		}
	}

	public abstract void commit();
}
