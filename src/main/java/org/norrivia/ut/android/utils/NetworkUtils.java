/*
 * Reads the active network from the system ConnectivityManager and reports whether it is connected
 * and what kind it is. Both public methods go through getActiveNetworkInfo, which turns a missing
 * service or a missing active network into null.
 */
package org.norrivia.ut.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is not yet connected counts as false.
        return info != null && info.isConnected();
    }

    /**
     * [0] is "Wi-Fi", "2G/3G" for mobile or "Unknown"; [1] is the subtype name, "" when none.
     * Null with no active network.
     */
    public static String[] getNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return null;
        }
        String[] state = new String[] {"Unknown", ""};
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state[0] = "Wi-Fi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            state[0] = "2G/3G";
        }
        // For example, Wi-Fi with a null subtype gives {"Wi-Fi", ""}, and mobile with subtype
        // "LTE" gives {"2G/3G", "LTE"}.
        if (info.getSubtypeName() != null) {
            state[1] = info.getSubtypeName();
        }
        return state;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
