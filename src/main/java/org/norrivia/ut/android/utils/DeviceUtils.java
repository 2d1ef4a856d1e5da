/*
 * Reports the Android API level of the running device.
 */
package org.norrivia.ut.android.utils;

import android.os.Build;

public final class DeviceUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
