/*
 * A single-method callback through which crashes reach the app.
 */
package com.umeng.cache;

/**
 * Handed in by the app to receive crashes; the throwable is null when crash details are off.
 */
public interface CrashLogger {

	public void logCrash(Throwable ex);
}
