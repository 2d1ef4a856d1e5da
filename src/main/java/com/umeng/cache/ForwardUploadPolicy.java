/*
 * Uploads only when the caller asks for an immediate upload, with no time, size or network check.
 */
package com.umeng.cache;

/**
 * 
 * 上传到服务器的策略
 * 
 */
public final class ForwardUploadPolicy extends UploadPolicy{

	/**
	 * 上传策略构造
	 */
	public ForwardUploadPolicy() {

	}

	/**
	 * 是否应该上传，直接返回传入的参数
	 * 
	 * @param isImmediately
	 * @return
	 */
	@Override
	public final boolean shouldUpload(boolean isImmediately) {

		return isImmediately;

	}
}
