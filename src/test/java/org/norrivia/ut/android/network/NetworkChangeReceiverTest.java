/*
 * Drives NetworkChangeReceiver by setting the active network through Robolectric's
 * ConnectivityManager shadow and calling onReceive directly, then reads what a listener put on a
 * blocking queue. The receiver reports a network type only when it differs from the last one
 * reported, and it skips disconnected networks. It keeps calling later listeners after an earlier
 * one throws.
 */
package org.norrivia.ut.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> changes = new LinkedBlockingQueue<String>();
    private final NetworkChangeReceiver receiver = new NetworkChangeReceiver();

    /**
     * Returns the type a listener reported within 500 ms, or null when none arrived; the timeout
     * keeps a missing report from hanging the test.
     */
    private String broadcast(int type, int subtype, boolean connected) throws Exception {
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, subtype, true,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return changes.poll(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void eachNewNetworkReachesTheListenersOnce() throws Exception {
        receiver.addListener(new NetworkChangeListener() {
            public void onNetworkChanged(String networkType) {
                // Added first, so the second listener's reports show that one failing listener
                // stops no other.
                throw new IllegalStateException("a failing listener stops no other");
            }
        });
        receiver.addListener(new NetworkChangeListener() {
            public void onNetworkChanged(String networkType) {
                changes.add(networkType);
            }
        });
        assertEquals("Wi-Fi", broadcast(ConnectivityManager.TYPE_WIFI, 0, true));
        // The same connected Wi-Fi again is no change, so nothing is reported.
        assertNull(broadcast(ConnectivityManager.TYPE_WIFI, 0, true));
        // A disconnected mobile network is not reported.
        assertNull(broadcast(ConnectivityManager.TYPE_MOBILE, 0, false));
        // Mobile with subtype 0 is reported as "2G/3G", and it counts as new because the last
        // report was Wi-Fi.
        assertEquals("2G/3G", broadcast(ConnectivityManager.TYPE_MOBILE, 0, true));
    }
}
