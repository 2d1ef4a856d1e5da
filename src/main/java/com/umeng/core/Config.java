/*
 * Static settings: a switch for crash details and a lookup of the app key from manifest meta-data.
 */
package com.umeng.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Config {

	/** Whether CrashHandler hands the crash itself, rather than null, to the app's CrashLogger. */
	public static boolean crashDetailsEnabled = true;

	/**
	 * The app key from the APPKEY meta-data of the app's AndroidManifest.xml; null when absent.
	 */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; toString turns the value
			// into text, so a numeric APPKEY also comes back as a string.
			Object key = info.metaData == null ? null : info.metaData.get("APPKEY");
			if (key != null) {
				return key.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
