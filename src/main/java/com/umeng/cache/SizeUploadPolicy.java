/*
 * Allows an upload when the cache holds more items than the threshold; with a threshold of 10, 11
 * items qualify.
 */
package com.umeng.cache;

/**
 * 
 * 上传到服务器的策略
 * 
 */
public final class SizeUploadPolicy extends UploadPolicy{
	private final int threshold;
	private BaseLogCache cache;

	public SizeUploadPolicy(BaseLogCache cache, int threshold) {
		this.threshold = threshold;
		this.cache = cache;
	}

	@Override
	public final boolean shouldUpload(boolean isImmediately) {

		return cache.getCacheSize()>threshold;

	}
}
