/*
 * Allows an upload once the configured interval has passed since the last upload in the shared
 * UploadState, ignoring the force flag.
 */
package com.umeng.cache;

/**
 * 
 * 上传到服务器的策略
 * 
 */
public final class IntervalUploadPolicy extends UploadPolicy{

	// 上传的时间间隔
	private long minIntervalMs = 10 * 1000;// 最少10秒钟

	private long intervalMs;

	private UploadState state;

	/**
	 * 上传策略构造
	 * 
	 * @param uploadInfo
	 * @param interval
	 */
	public IntervalUploadPolicy(UploadState uploadInfo,
			long interval) {
		this.state = uploadInfo;
		// Clamped to at least 10 s: 5000 becomes 10000, while 60000 stays as given.
		this.intervalMs = interval < minIntervalMs ? minIntervalMs : interval;
	}

	@Override
	public final boolean shouldUpload(boolean forceUpload) {
		return System.currentTimeMillis() - this.state.lastUploadTime >= this.intervalMs;
	}

}
