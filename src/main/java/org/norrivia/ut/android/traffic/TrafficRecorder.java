package org.norrivia.ut.android.traffic;

public final class TrafficRecorder {

    private TrafficSnapshot mobileTraffic = null; // mobile traffic

    private TrafficSnapshot wifiTraffic = null; // wifi traffic

    private TrafficSnapshot lastSample = null;

    public TrafficRecorder() {
        mobileTraffic = new TrafficSnapshot();
        wifiTraffic = new TrafficSnapshot();
    }

    public final void addMobile(TrafficSnapshot s) {

        synchronized (this) {

            // A delta needs an earlier sample, so the first call only stores its sample.
            if (s != null && lastSample != null) {
                long deltaTx = s.getTxBytes() - lastSample.getTxBytes();
                long deltaRx = s.getRxBytes() - lastSample.getRxBytes();

                // Stored only when both counts grew; a zero or negative delta leaves the previous
                // values unchanged.
                if (deltaRx > 0 && deltaTx > 0) {
                    // Overwrites rather than adds: with a last tx of 1000 and a new tx of 1500,
                    // the stored value becomes 500.
                    mobileTraffic.setTxBytes(deltaTx);
                    mobileTraffic.setRxBytes(deltaRx);
                }
            }

            // Updated even when no delta was stored; addMobile and addWifi share this one sample.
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
                    wifiTraffic.setTxBytes(deltaTx);
                    wifiTraffic.setRxBytes(deltaRx);
                }
            }

            if (s != null) {
                lastSample = s;
            }
        }
    }
}
