/*
 * Network change listener that samples this app's cumulative received and sent bytes on each
 * change. It hands the sample to a TrafficRecorder, filed under the network that was active before
 * the change.
 */
package org.norrivia.ut.android.traffic;

import android.os.Process;

import org.norrivia.ut.android.network.NetworkChangeListener;
import org.norrivia.ut.android.utils.StringUtil;

public final class TrafficMonitor implements NetworkChangeListener {

    private TrafficRecorder recorder = null;

    private String lastNetwork = "";

    private int lastUid = 0;

    public TrafficMonitor() {
        recorder = new TrafficRecorder();
        lastUid = Process.myUid();
    }

    public final TrafficRecorder getRecorder() {
        return recorder;
    }

    private void recordTraffic(String network, TrafficSnapshot current) {

        if (current == null || StringUtil.isEmpty(network)) {
            return;
        }

        // Only the exact string "Wi-Fi" counts as Wi-Fi; any other type goes to the mobile totals.
        if (network.equals("Wi-Fi")) {
            recorder.addWifi(current);
        } else {
            recorder.addMobile(current);
        }
    }

    @Override
    public final void onNetworkChanged(String network) {
        int uid = lastUid;

        TrafficSnapshot current = new TrafficSnapshot();
        current.setRxBytes(UidTrafficStats.getRxBytes(uid));
        current.setTxBytes(UidTrafficStats.getTxBytes(uid));

        // The sample closes the previous network's period, so it is filed under lastNetwork; the
        // first change has none and uses the new network. With Wi-Fi then mobile, the second
        // sample is filed under Wi-Fi.
        if (!StringUtil.isEmpty(lastNetwork)) {
            recordTraffic(lastNetwork, current);
        } else {
            recordTraffic(network, current);
        }

        lastNetwork = network;
    }
}
