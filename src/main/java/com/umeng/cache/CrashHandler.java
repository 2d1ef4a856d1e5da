/*
 * Installs itself as the default uncaught-exception handler, reports each crash to a CrashLogger,
 * then passes it on to the handler it displaced.
 */
package com.umeng.cache;

import com.umeng.core.Config;

/**
 * CrashHandler，用户处理未捕获的异常
 * 
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashLogger crashLogger;

	public CrashHandler() {
		// When already the default, nothing is captured, so defaultHandler never points back to
		// this handler.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * 设置将日志输出到的基类
	 * 
	 * @param crashLogger
	 */
	public final void setCrashLogger(CrashLogger crashLogger) {
		this.crashLogger = crashLogger;
	}

	/**
	 * 处理未捕获异常，交给crashLogger后再转给原来的处理器
	 * 
	 * @param thread
	 * @param ex
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {

		// The throwable is only passed on when crash details are enabled; otherwise null is
		// logged.
		if (Config.crashDetailsEnabled) {
			crashLogger.logCrash(ex);
		} else{
			crashLogger.logCrash(null);
		}

		// Chaining is skipped once the earlier handler has become the default again.
		if (defaultHandler != null
				&& defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
