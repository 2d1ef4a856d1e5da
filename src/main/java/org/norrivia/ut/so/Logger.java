/*
 * Thin wrappers over android.util.Log, one at a caller-chosen priority and one at debug.
 */
package org.norrivia.ut.so;

import android.util.Log;

public final class Logger {

	public static void log(int level, String tag, String msg) {
		Log.println(level, tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
