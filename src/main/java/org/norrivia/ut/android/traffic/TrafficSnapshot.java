/*
 * Mutable pair of received and sent byte counts, used both as a counter sample and as a running
 * total.
 */
package org.norrivia.ut.android.traffic;

public final class TrafficSnapshot {

    private long rxBytes = 0;

    private long txBytes = 0;

    public final long getRxBytes() {
        return rxBytes;
    }

    public final void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public final long getTxBytes() {
        return txBytes;
    }

    public final void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }
}
