/*
 * Process-wide entry point that forwards page views, events and the app key to a LogCache bound to
 * the application context, dropping null arguments. It also queues flush and page-view tasks on
 * BackgroundExecutor.
 */
package com.umeng.cache;

import android.content.Context;

import com.umeng.core.BackgroundExecutor;
import com.umeng.core.model.Event;
import com.umeng.core.model.Session;

/**
 * 
 * 统计入口，管理cacheSink的行为
 * 
 */
public final class CacheManager {

	private static CacheManager instance;

	private Context appContext;

	LogSink cache;

	private CacheManager(Context context) {
		// Keeps the application context rather than the caller's own context.
		this.appContext = context.getApplicationContext();
		this.cache = new LogCache(this.appContext);
	}

	/**
	 * 这里需要同步，使用静态方法保持CacheManager的单一实例。
	 * 
	 */
	public synchronized static CacheManager getInstance(Context context) {
		// Until a call supplies a non-null context, every call returns null.
		if ((instance == null) && (context != null)) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	public void flushInBackground() {
		BackgroundExecutor.execute(new FlushTask(this));
	}

	/**
	 * 每页面统计，更新下pageview状态
	 * @param pageView
	 */
	public void addPageView(Session pageView) {
		if (pageView != null) {
			cache.addPageView(pageView);
		}
		// Queued even when the page view is null.
		BackgroundExecutor.execute(new AddPageViewTask(this));
	}

	public void addEvent(Event event) {
		if (event != null) {
			cache.addEvent(event);
		}
	}

	public void setAppKey(String key) {
		if (key != null) {
			cache.setAppKey(key);
		}
	}
}
