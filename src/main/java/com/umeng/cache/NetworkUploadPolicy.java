/*
 * Allows an upload whenever DeviceUtils reports the network as available for the stored context,
 * regardless of the immediacy flag or when the last upload happened.
 */
package com.umeng.cache;

import android.content.Context;

import com.umeng.common.DeviceUtils;

/**
 * 
 * 上传到服务器的策略
 * 
 */
public final class NetworkUploadPolicy extends UploadPolicy {

	private Context context = null;

	/**
	 * 上传策略构造
	 * 
	 * @param context
	 */
	public NetworkUploadPolicy(Context context) {
		this.context = context;
	}

	/**
	 * 是否应该上传，由网络状态决定
	 * 
	 * @param isImmediately
	 * @return
	 */
	@Override
	public final boolean shouldUpload(boolean isImmediately) {

		return DeviceUtils.isNetworkAvailable(context);

	}

}
