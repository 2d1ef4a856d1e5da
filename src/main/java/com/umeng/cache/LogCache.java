/*
 * Persists the in-memory buffers of BaseLogCache to CacheStore as Thrift binary data. flush drains
 * the buffers, reads any envelope already cached and merges the two. It then attaches collector
 * info, validates and serializes the result, and writes the bytes back. shouldFlush triggers this
 * once more than ten items are buffered.
 */
package com.umeng.cache;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.common.Logger;
import com.umeng.core.CacheStore;
import com.umeng.core.Config;
import com.umeng.core.model.Envelope;
import com.umeng.core.model.EventBatch;
import com.umeng.core.model.Session;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;

public class LogCache extends BaseLogCache {

	private CacheStore cacheStore = null;
	private LogCollector collector = null;

	// flush的阀值
	private int flushThreshold = 10;

	public LogCache(Context context) {
		super(context);
		this.cacheStore = CacheStore.getInstance(context);
		this.collector = new LogCollector(this, context);
	}

	/**
	 * Reads a Thrift binary Envelope from memory; null input or any read error yields null, so a
	 * corrupt cache is treated as no cache.
	 */
	final private static Envelope deserialize(byte[] bytes) {

		if (bytes == null)
			return null;
		Envelope instance = null;
		try {
			instance = new Envelope();

			instance.read(new TBinaryProtocol(new TMemoryInputTransport(bytes)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return instance;
	}

	/**
	 * Groups batches by app key in map. The first batch seen for a key becomes the target, and
	 * later ones append or supply its events, counters and timers. For example, a stored batch for
	 * key K with 2 events, followed by a local one with 3, leaves one batch for K with 5 events.
	 * Targets are changed in place.
	 */
	private static void mergeLogs(HashMap map, List batches) {
		for (final EventBatch batch : (List<EventBatch>) batches) {
			final String appKey = batch.getAppKey();
			if (!map.containsKey(appKey)) {
				map.put(appKey, batch);
				continue;
			} else {
				EventBatch merged = (EventBatch) map.get(appKey);
				if (merged.isSetEvents() && batch.isSetEvents()) {
					merged.getEvents().addAll(batch.events);
				} else if (batch.isSetEvents()) {
					merged.setEvents(batch.events);
				}
				if (merged.isSetCounters() && batch.isSetCounters()) {
					merged.getCounters().addAll(batch.counters);
				} else if (batch.isSetCounters()) {
					merged.setCounters(batch.counters);
				}
				if (merged.isSetTimers() && batch.isSetTimers()) {
					merged.getTimers().addAll(batch.timers);
				} else if (batch.isSetTimers()) {
					merged.setTimers(batch.timers);
				}
			}
		}
	}

	/**
	 * Counts only the log entry, events, counters, timers and sessions, so an envelope holding
	 * just a header or other info still counts as empty.
	 */
	final private static boolean isEmpty(Envelope log) {

		if (log == null) {
			return true;
		}

		int length = 0;
		if (log.isSetLogEntry()) {
			length += 1;
		}
		if (log.isSetBatches()) {
			for (final EventBatch batch : (List<EventBatch>) log.getBatches()) {
				length += batch.getEventsSize() + batch.getCountersSize();
				length += batch.getTimersSize();
			}
		}
		length += log.getSessionsSize();
		return length == 0;
	}

	private static byte[] serialize(Envelope upLog) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			upLog.write(new TBinaryProtocol(new TIOStreamTransport(out)));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * The memory buffers are drained first, so they are empty after this call whatever happens
	 * next.
	 */
	private Envelope mergeCachedLogs() {
		Envelope localEnvelope = this.drainLogs();

		Envelope stored = null;
		try {
			byte[] bytes = CacheStore.readCache();
			if (bytes == null) {
				stored = null;
			} else {
				stored = deserialize(bytes);
			}
		} catch (Exception e) { // 读取缓存失败时忽略
		}
		if (stored != null) {
			/*
			 * 合并Envelope
			 */
			if (stored.isSetBatches()) { // 合并Datum
				HashMap map = new HashMap();
				// Stored batches enter the map before local ones, so local data is appended to the
				// cached lists.
				mergeLogs(map, stored.getBatches());
				if (localEnvelope.isSetBatches()) {
					mergeLogs(map, localEnvelope.getBatches());
				}
				localEnvelope.setBatches(new ArrayList(map.values()));
			}
			if (stored.isSetSessions()) {
				if (localEnvelope.isSetSessions()) {
					localEnvelope.getSessions().addAll(stored.sessions);
				} else {
					localEnvelope.setSessions(stored.sessions);
				}
			}
			// A cached log entry replaces the one just drained.
			if (stored.isSetLogEntry()) {
				localEnvelope.setLogEntry(stored.logEntry);
			}
			localEnvelope.setHeader(stored.getHeader());
			localEnvelope.setControl(stored.getControl());
			localEnvelope.setTracking(stored.getTracking());
		}
		return isEmpty(localEnvelope) ? null : localEnvelope;
	}

	// 缓存条数超过阀值时落地文件
	@Override
	public boolean shouldFlush(int flushType) {
		// With the threshold of 10, a size of 11 flushes to disk and returns true; otherwise the
		// base answer, true, is returned.
		if (super.getCacheSize() > flushThreshold) {
			flush();
			return true;
		} else {
			return super.shouldFlush(flushType);
		}
	}

	@Override
	final public void flush() {
		byte[] envelope = null;
		// Nothing is written when the buffers are empty, even if the cache holds data.
		if (super.getCacheSize() > 0) {
			try {
				// 取出messag进行序列化操作
				if ((envelope = serializeLogs()) != null) {
					CacheStore.writeCache(envelope);
				}
			} catch (Throwable e) {
				// An OutOfMemoryError clears both cache and state; other failures are only
				// printed.
				if (e instanceof OutOfMemoryError) {// 内存异常
					CacheStore.clearCache();
					CacheStore.clearState();
				}
				e.printStackTrace();
			}
		}
	}

	protected final byte[] serializeLogs() {

		byte[] bytes = null;

		try {

			// Without an app key the buffers are not drained and null is returned.
			if (TextUtils.isEmpty(Config.getAppKey(this.getContext()))) {
				Logger.error("MobclickAgent", "Appkey is missing ,Please check AndroidManifest.xml");
				return null;
			}

			Envelope upLog = this.mergeCachedLogs();

			if (upLog == null)
				return null;

			// Debug-only check that at least one session records pages.
			if (Logger.debugEnabled && upLog.isSetSessions()) {

				Iterator it = upLog.getSessions().iterator();
				boolean isPageView = false;
				while (it.hasNext()) {
					Session pageView = (Session) it.next();
					if (pageView.getPagesSize() > 0) {
						isPageView = true;
					}
				}
				if (!isPageView) {// Missing any Activity or Pageview
					Logger.warn("MobclickAgent", "missing Activities or PageViews");
				}
			}
			upLog.setAppInfo(this.collector.getAppInfo());
			upLog.setDeviceInfo(this.collector.getDeviceInfo());
			upLog.setNetworkInfo(this.collector.getNetworkInfo());
			upLog.setMiscInfo(this.collector.getMiscInfo());
			upLog.setClientStats(this.collector.getClientStats());
			upLog.setUserInfo(this.collector.getUserInfo());

			// validate may throw; the outer handler then clears the cache and returns null.
			upLog.validate();

			// 序列化出内容
			try {

				bytes = serialize(upLog);
				Logger.info("MobclickAgent", upLog.toString());
			} catch (Exception e) {
				Logger.error("MobclickAgent", "Fail to serialize log ...");
			}
		} catch (Exception e) {
			Logger.error("MobclickAgent", "Fail to construct message ...", e);
			CacheStore.getInstance(this.getContext());
			CacheStore.clearCache();
			return null;
		}

		return bytes;
	}

}
