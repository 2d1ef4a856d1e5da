/*
 * Static wrappers over android.util.Log at info, warning and error levels.
 */
package com.umeng.common;

import android.util.Log;

public final class Logger {

	public static boolean debugEnabled = false;

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Passing the throwable lets Log print its stack trace.
	 */
	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
