package com.umeng.cache;

import com.umeng.core.model.Event;
import com.umeng.core.model.Session;

/**
 * Receives statistics data. BaseLogCache keeps it in memory until flush writes it out.
 */
public interface LogSink{

	/**
	 * 每页面统计，更新下pageview状态
	 * 
	 * @param pageView
	 */
	public void addPageView(Session pageView);

	/**
	 * 添加一个event
	 * 
	 * @param event
	 */
	public void addEvent(Event event);

	/**
	 * 设置一个AppKey
	 * 
	 * @param key
	 */
	public void setAppKey(String key);

	/**
	 * 是否应该flush
	 * 
	 * @param flushType
	 */
	public boolean shouldFlush(int flushType);
	
	/**
	 * 将内存的数据列落地
	 */
	public void flush();

}
