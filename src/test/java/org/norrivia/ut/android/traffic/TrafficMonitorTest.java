/*
 * Feeds TrafficMonitor a sequence of network changes. Before each change, the UidCounts shadow is
 * set to the app's running receive and send byte counts. The test then checks how much traffic the
 * recorder assigned to Wi-Fi and how much to mobile.
 */
package org.norrivia.ut.android.traffic;

import static org.junit.Assert.assertEquals;

import android.net.TrafficStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficMonitorTest.UidCounts.class)
public class TrafficMonitorTest {

    private static final int APP_UID = 10123;

    /** Answers the counts a test sets for the app's uid, where Robolectric's own shadow answers -1. */
    @Implements(TrafficStats.class)
    public static class UidCounts {
        /**
         * Running totals returned for APP_UID; change sets them just before each network change.
         */
        static long rx;
        static long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return uid == APP_UID ? rx : -1;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return uid == APP_UID ? tx : -1;
        }
    }

    private TrafficMonitor monitor;

    private void change(String network, long rx, long tx) {
        UidCounts.rx = rx;
        UidCounts.tx = tx;
        monitor.onNetworkChanged(network);
    }

    @Test
    public void deltasAddUpOnTheNetworkBeingLeft() {
        // The uid is set before the monitor exists, so the shadow's lookups match APP_UID and
        // return the set counts instead of -1.
        ShadowProcess.setUid(APP_UID);
        monitor = new TrafficMonitor();
        // The first sample only sets a baseline.
        change("Wi-Fi", 100, 10);
        // Leaving Wi-Fi adds 300 - 100 = 200 received and 50 - 10 = 40 sent to Wi-Fi. The next
        // step adds 100 and 30 to mobile, then 100 and 20 go to Wi-Fi.
        change("2G/3G", 300, 50);
        change("Wi-Fi", 400, 80);
        change("2G/3G", 500, 100);
        // A sample whose counts did not both grow adds nothing.
        change("Wi-Fi", 600, 100);

        TrafficSnapshot wifi = monitor.getRecorder().getWifiTraffic();
        TrafficSnapshot mobile = monitor.getRecorder().getMobileTraffic();
        // Wi-Fi totals 200 + 100 received and 40 + 20 sent.
        assertEquals(300, wifi.getRxBytes());
        assertEquals(60, wifi.getTxBytes());
        assertEquals(100, mobile.getRxBytes());
        assertEquals(30, mobile.getTxBytes());
    }
}
