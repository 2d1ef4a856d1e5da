/*
 * Accumulates byte totals per network from cumulative counter samples. Each add call takes the
 * difference between the new sample and the previous one, whichever network that came from. It
 * adds that difference to the mobile or Wi-Fi total, then keeps the new sample as the baseline.
 */
package org.norrivia.ut.android.traffic;

public final class TrafficRecorder {

    private TrafficSnapshot mobileTraffic = null; // mobile traffic

    private TrafficSnapshot wifiTraffic = null; // wifi traffic

    /**
     * Baseline shared by both add methods; null until the first sample, which therefore adds
     * nothing and only sets it.
     */
    private TrafficSnapshot lastSample = null;

    public TrafficRecorder() {
        mobileTraffic = new TrafficSnapshot();
        wifiTraffic = new TrafficSnapshot();
    }

    /**
     * Returns the live total object, so later adds change what the caller holds.
     */
    public final synchronized TrafficSnapshot getMobileTraffic() {
        return mobileTraffic;
    }

    public final synchronized TrafficSnapshot getWifiTraffic() {
        return wifiTraffic;
    }

    public final void addMobile(TrafficSnapshot s) {

        synchronized (this) {

            if (s != null && lastSample != null) {
                long deltaTx = s.getTxBytes() - lastSample.getTxBytes();
                long deltaRx = s.getRxBytes() - lastSample.getRxBytes();

                // Added only when both counts grew; a zero or negative delta leaves the totals
                // unchanged.
                if (deltaRx > 0 && deltaTx > 0) {
                    // Added to the total: with a last tx of 1000 and a new tx of 1500, the total
                    // grows by 500.
                    mobileTraffic.setTxBytes(mobileTraffic.getTxBytes() + deltaTx);
                    mobileTraffic.setRxBytes(mobileTraffic.getRxBytes() + deltaRx);
                }
            }

            // A null sample keeps the old baseline. A sample whose counts fell still becomes the
            // baseline, so the next delta is measured from it.
            if (s != null) {
                lastSample = s;
            }
        }
    }

    public final void addWifi(TrafficSnapshot s) {

        synchronized (this) {

            if (s != null && lastSample != null) {
                long deltaTx = s.getTxBytes() - lastSample.getTxBytes();
                long deltaRx = s.getRxBytes() - lastSample.getRxBytes();

                if (deltaRx > 0 && deltaTx > 0) {
                    wifiTraffic.setTxBytes(wifiTraffic.getTxBytes() + deltaTx);
                    wifiTraffic.setRxBytes(wifiTraffic.getRxBytes() + deltaRx);
                }
            }

            if (s != null) {
                lastSample = s;
            }
        }
    }
}
