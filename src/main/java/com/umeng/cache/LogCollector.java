/*
 * Gathers the string maps that describe the app, device, network, locale, cache and user for an
 * envelope. Each getter reads its values anew from the Android context, the system or the LogCache
 * on every call, and builds its map through info.
 */
package com.umeng.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.umeng.common.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Collects the app, device, network, misc, client and user info of an envelope, read when asked.
 * Values that cannot be read are left out.
 */
final class LogCollector {

	private LogCache cache;
	private Context context;

	LogCollector(LogCache cache, Context context) {
		this.cache = cache;
		this.context = context;
	}

	/**
	 * Arguments must come in key, value order with an even count; a pair whose value is null is
	 * skipped, e.g. info("a", "1", "b", null) yields {a=1}.
	 */
	private static Map<String, String> info(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				map.put(pairs[i], pairs[i + 1]);
			}
		}
		return map;
	}

	Map<String, String> getAppInfo() {
		String version = null;
		try {
			// A package that can't be found leaves version null, so info drops the version key
			// instead of failing.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info("package", context.getPackageName(), "version", version);
	}

	Map<String, String> getDeviceInfo() {
		return info("model", Build.MODEL, "manufacturer", Build.MANUFACTURER, "os_version", Build.VERSION.RELEASE);
	}

	Map<String, String> getNetworkInfo() {
		NetworkInfo network = DeviceUtils.getActiveNetworkInfo(context);
		// With no active network the access entry is "none" rather than absent.
		return info("access", network == null ? "none" : network.getTypeName());
	}

	Map<String, String> getMiscInfo() {
		return info("locale", Locale.getDefault().toString(), "timezone", TimeZone.getDefault().getID());
	}

	Map<String, String> getClientStats() {
		// The size is read from the LogCache at call time, not stored here.
		return info("cache_size", String.valueOf(cache.getCacheSize()));
	}

	Map<String, String> getUserInfo() {
		return info("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
