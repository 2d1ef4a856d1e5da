/*
 * A single callback that receives the thread on which a crash occurred.
 */
package org.norrivia.ut;

/**
 * Told of a crash inside the SDK on a daemon thread, which is kept from ending the process.
 */
public interface CrashListener {

	public void onCrash(Thread thread);
}
