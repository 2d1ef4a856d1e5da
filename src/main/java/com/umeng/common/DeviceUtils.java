/*
 * Thin helpers over ConnectivityManager for checking the active network; both treat a missing
 * service as having no network.
 */
package com.umeng.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {

	/** Whether the active network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** The active network, or null when there is none. */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, so this reports no network instead of throwing
		// NullPointerException.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
