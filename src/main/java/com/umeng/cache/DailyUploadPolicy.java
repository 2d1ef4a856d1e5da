/*
 * Allows an upload once at least a day (86,400,000 ms) has passed since the last upload recorded
 * in the shared UploadState; the immediacy flag is ignored.
 */
package com.umeng.cache;

public final class DailyUploadPolicy extends UploadPolicy{

	// 上传的时间间隔24*60*60*1000，每天一次
	private long intervalMs = 24 * 60 * 60 * 1000;
	private UploadState state = null;

	/**
	 * 上传的策略构造
	 * 
	 * @param uploadInfo
	 */
	public DailyUploadPolicy(UploadState uploadInfo) {
		this.state = uploadInfo;
	}

	@Override
	public final boolean shouldUpload(boolean immediately) {

		return System.currentTimeMillis() - this.state.lastUploadTime >= this.intervalMs;

	}

}
