/*
 * Buffers page-view sessions, one log entry and events in memory until drainLogs hands them over
 * as a single Envelope. Sessions and the log entry go straight into the current envelope. Events,
 * counters and timers collect in a separate batch, which is only stamped with the app key and
 * attached when draining. Every mutator and drainLogs share the same lock.
 */
package com.umeng.cache;

import android.content.Context;

import com.umeng.core.model.Envelope;
import com.umeng.core.model.Event;
import com.umeng.core.model.EventBatch;
import com.umeng.core.model.LogEntry;
import com.umeng.core.model.Session;

/**
 * 
 * 
 * 
 * 暂用内存临时保存日志数据，完成数据接收与合并。
 * 
 */
public abstract class BaseLogCache implements LogSink {

	private Envelope logBuffer = new Envelope();
	private EventBatch eventBuffer = new EventBatch();
	private String appKey = null;

	private Context context;

	public BaseLogCache(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return this.context;
	}

	@Override
	final public synchronized void addPageView(Session pageView) {
		this.logBuffer.addToSessions(pageView);
	}

	final public synchronized void addRecord(LogEntry log) {
		// Overwrites any earlier entry, so only one is kept per envelope.
		this.logBuffer.setLogEntry(log);
	}

	@Override
	final public synchronized void addEvent(Event event) {
		this.eventBuffer.addEvent(event);
	}

	@Override
	final public synchronized void setAppKey(String key) {
		this.appKey = key;
	}

	@Override
	public boolean shouldFlush(int flushtype) {

		return true;
	}

	final public int getCacheSize() {

		// Counts counters, events, timers and sessions, plus one for a pending log entry; for
		// example, 3 events, 2 sessions and an entry give 6.
		return eventBuffer.getCountersSize() + eventBuffer.getEventsSize() + logBuffer.getSessionsSize() + eventBuffer.getTimersSize() + (logBuffer.isSetLogEntry() ? 1 : 0);
	}

	/**
	 * 把event形式的日志合并到log形式的日志中
	 */
	final public synchronized Envelope drainLogs() {
		// A batch that still has no app key stays buffered and is not attached.
		if (!eventBuffer.isSetAppKey() && appKey != null) {
			eventBuffer.setAppKey(appKey);
		}
		if (eventBuffer.isSetAppKey()
				&& (eventBuffer.isSetEvents() || eventBuffer.isSetCounters() || eventBuffer.isSetTimers())) {
			logBuffer.addToBatches(eventBuffer);
			eventBuffer = new EventBatch();
		}
		Envelope instance = logBuffer;
		logBuffer = new Envelope();
		return instance;
	}

}
