/*
 * Handles uncaught exceptions and also collects exceptions passed in for later sending through the
 * host tracker. uncaughtException builds a report and commits it unless the trace mentions
 * org.norrivia.ut. In that case a daemon thread's crash is kept from going further. Otherwise it
 * flushes the dispatcher, runs Shutdown.perform and hands the exception to the default handler
 * seen at construction. recordCrash groups exceptions by a hash of their stack text in the crashes
 * table and counts repeats. flushCrashes sends one event per distinct stack and then empties the
 * table.
 */
package org.norrivia.ut.crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.norrivia.ut.android.utils.HashUtil;
import org.norrivia.ut.android.utils.StringUtil;
import org.norrivia.ut.CrashInfo;
import org.norrivia.ut.CrashListener;
import org.norrivia.ut.core.UtHost;
import org.norrivia.ut.so.Logger;
import org.norrivia.ut.ReportProvider;
import org.norrivia.ut.Shutdown;

public final class CrashHandler extends org.norrivia.ut.base.HostComponent implements
		Thread.UncaughtExceptionHandler {
	private ReportProvider provider = null;
	private CrashListener listener = null;
	@SuppressWarnings("unused")
	private HashMap pending = new HashMap();
	private Hashtable crashes = new Hashtable();
	/**
	 * Whatever default handler was set when this object was built. uncaughtException reinstalls it
	 * and delegates to it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private boolean initialized = false;

	public CrashHandler(UtHost uthost) {
		super(uthost);
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 从Throwable中收集异常的信息
	 * 
	 * @param t
	 *            异常信息
	 */
	private CrashDecision buildReport(Throwable t) {
		if (t != null) {
			// The cause, when present, supplies the reason and the frame check, but the printed
			// trace below still comes from t itself, causes included.
			Throwable ex = t.getCause();
			if (ex == null) {
				ex = t;
			}
			if (ex != null) {
				StackTraceElement[] frames = ex.getStackTrace();
				if (frames != null && frames.length > 0
						&& frames[0] != null) {
					String reason = ex.toString();
					String stackTrace = "";
					StringWriter stacktrace_writer = new StringWriter();
					PrintWriter pw = new PrintWriter(stacktrace_writer);
					try {
						t
								.printStackTrace(pw);
						stackTrace = stacktrace_writer
								.toString();
					} catch (Exception ignored) {
					} finally {
						try {
							pw.close();
							stacktrace_writer.close();
							pw = null;
							stacktrace_writer = null;
						} catch (Exception ignored) {
						}
					}
					if(!StringUtil.isEmpty(stackTrace)){
						// Newlines become ++ so the trace is one line of text.
						stackTrace = stackTrace.replaceAll("\n","++");
					}
					// Example: for "java.lang.RuntimeException: Unable to start activity
					// ComponentInfo{a/b}: boom" only "boom" is kept. With no "}:",
					// "java.lang.IllegalStateException: bad" keeps just the part before the first
					// colon, "java.lang.IllegalStateException".
					int pos = reason.indexOf("}:");
					if (pos > 0) {
						pos += 2;
						reason = reason.substring(pos).trim();
					} else {
						pos = reason.indexOf(":");
						if (pos > 0) {
							reason = reason.substring(0, pos);
						}
					}
					// Traces longer than 4620 characters are cut to 4619 before hashing, so the
					// key and title match the text that is sent.
					if (stackTrace.length() > 4620) {
						stackTrace = stackTrace.substring(0, 4619);
					}
					String md5 = HashUtil.hash(stackTrace);
					String title = String.format("StackTrace=====>%s",
							stackTrace);
					// Crashes whose trace mentions org.norrivia.ut are logged only as event 6001 and
					// flagged not to report.
					if (stackTrace.contains("org.norrivia.ut")) {
						host.getTracker().commitEvent("Page_CrashHandler",
								6001, md5, reason, null, title);
						CrashDecision obj = new CrashDecision();
						obj.setShouldReport(false);
						return obj;
					} else {
						CrashDecision obj = new CrashDecision();
						obj.setShouldReport(true);
						obj.setReport(new CrashInfo(md5, reason,
								title));
						return obj;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 上报缓存的异常记录并清空缓存
	 */
	public final int flushCrashes() {
		int total = 0;
		// Returns the number of distinct stacks sent, and each event carries that stack's repeat
		// count.
		if (crashes != null && host != null) {
			Enumeration keys = crashes.keys();
			total = crashes.size();
			if (keys != null) {
				for (; keys.hasMoreElements();) {
					String key = (String) keys.nextElement();
					if (!StringUtil.isEmpty(key)) {
						CrashRecord model = (CrashRecord) crashes
								.get(key);
						if (model != null) {
							// Records whose stack mentions org.norrivia.ut go out as event 6002. All
							// others go out as Page_UTUninit with id 2.
							if (model.stack != null
									&& model.stack
											.contains("org.norrivia.ut")) {
								host
										.getTracker()
										.commitEvent(
												"CrashHandler",
												6002,
												key,
												model.reason,
												Integer.valueOf(model.count),
												"StackTrace=====>"
														+ model.stack);
							} else {
								host.getTracker().commitEvent("Page_UTUninit", 2, key, model.reason,
										Integer.valueOf(model.count),
										"StackTrace=====>" + model.stack);
							}
						}
					}
				}
			}
			// Cleared after sending, so the next flush counts only crashes recorded since, each
			// starting again at 1.
			crashes.clear();
		}
		return total;
	}

	/**
	 * 记录异常
	 * 
	 * @param t
	 *            异常
	 */
	public final void recordCrash(Throwable t) {
		if (t != null) {
			Throwable ex = t.getCause();
			if (ex == null) {
				ex = t;
			}
			if (ex != null) {
				StackTraceElement[] frames = ex.getStackTrace();
				if (frames == null || frames.length <= 0) {
					return;
				}

				// Unlike buildReport, this joins t.toString with the frames of ex using ++ and
				// leaves out nested cause traces.
				String stack_str = t.toString();
				for (StackTraceElement o : frames) {
					stack_str += "++";
					stack_str += o.toString();
				}

				if (frames[0] != null) {
					String reason = ex.toString();
					if (reason != null) {
						int pos = reason.indexOf("}:");
						if (pos > 0) {
							pos += 2;
							reason = reason.substring(pos).trim();
						} else {
							pos = reason.indexOf(":");
							if (pos > 0) {
								reason = reason.substring(0, pos);
							}
						}
					}

					// Cut before hashing, so two stacks sharing their first 8499 characters count
					// as one crash.
					if (stack_str.length() > 8500) {
						stack_str = stack_str.substring(0, 8499);
					}

					String key = HashUtil.hash(stack_str);
					if (!StringUtil.isEmpty(key)) {
						// The same hash counts as the same stack: the count goes up and no record
						// is added.
						if (this.crashes.containsKey(key)) {
							CrashRecord model = (CrashRecord) this.crashes
									.get(key);
							if (model != null) {
								++model.count;
							}
						} else {
							CrashRecord model = new CrashRecord(reason,
									stack_str);
							this.crashes.put(key, model);
						}
					}
				}
			}
		}
	}

	/**
	 * 设置守护线程异常被捕获时的监听
	 */
	public final void setListener(CrashListener listener) {
		this.listener = listener;
	}

	public final void setReportProvider(ReportProvider provider) {
		this.provider = provider;
	}

	/**
	 * 是否已初始化
	 */
	public final boolean isInitialized() {
		return initialized;
	}

	/**
	 * 程序的Crash会执行到这里来
	 * 
	 * @param thread
	 *            发生异常的线程
	 * @param e
	 *            异常
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		if (host != null && e != null) {
			CrashDecision decision = buildReport(e);
			// 生产日志，上传服务
			if (decision != null && decision.isShouldReport()
					&& decision.report != null) {
				CrashInfo model = null;
				if (this.provider != null) {
					model = this.provider.getReport();
				}
				if (model != null) {
					host.getTracker().commitEvent("CrashHandler",
							1, model.getKey(), model.getReason(),
							model.getExtra(), model.getDetail());
				} else if (decision.report != null) {
					host.getTracker().commitEvent(
							"CrashHandler",
							1,
							decision.report.getKey(),
							decision.report.getReason(),
							decision.report.getExtra(),
							decision.report.getDetail());
				}
			}

			if (thread != null) {
				// Only a daemon thread whose crash was flagged not to report returns early and
				// skips shutdown. A null decision does not qualify.
				boolean isNotReport = false;
				if (decision != null && !decision.isShouldReport()) {
					isNotReport = true;
				}
				//不让异常处理主线程退出,只处理守护线程中不上报的exception
				if(thread.isDaemon() && isNotReport){
					//console print
					if (host.getConfig().isDebug()) {
						e.printStackTrace();
						Logger
								.debug("Thread:Uncaugh Exception",
										"Ut has been captured, be sure to pay attention.");
						e.printStackTrace();
					}
					if(listener != null){
						listener.onCrash(thread);
					}
					return;
				}
				
			}

			// console print
			e.printStackTrace();

			// Flushed before Shutdown.perform and before the previous handler runs, since that
			// handler may end the process.
			host.getDispatcher().flush();

			Shutdown.perform();

			// Reinstalled first so a later uncaught exception goes straight to it. With no
			// previous handler, the method just returns after shutdown.
			if (this.defaultHandler != null) {
				Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
				this.defaultHandler.uncaughtException(thread, e);
			}
		}
	}
}
