/*
 * On a network broadcast, reads the current connection state. If it differs from the receiver's
 * lastInfo in either of its first two entries, the task calls every listener with the new type and
 * records the state.
 */
package org.norrivia.ut.android.network;

import android.content.Context;

import java.util.Vector;

import org.norrivia.ut.android.utils.NetworkUtils;

final class NetworkChangeTask implements Runnable {

    private NetworkChangeReceiver receiver;

    private final Context context;

    NetworkChangeTask(NetworkChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {

        // A disconnected state is neither reported nor recorded, so lastInfo keeps the previous
        // connection; reconnecting to the same network sends no event.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        String[] currentNetworkInfo = NetworkUtils.getNetworkState(context);

        if (currentNetworkInfo == null) {
            return;
        }

        // Tasks of close broadcasts take turns on the listeners, so each sees the lastInfo the one
        // before it recorded.
        synchronized (receiver.listeners) {
            // 上次的网络信息为空,或新的网络类型和当前的网络不相同，则通知监听者切换事件
            if (receiver.lastInfo == null
                    || !receiver.lastInfo[0].equals(currentNetworkInfo[0])
                    || !receiver.lastInfo[1].equals(currentNetworkInfo[1])) {

                // A listener that throws is skipped so the rest still hear of the change; lastInfo
                // is set only after all have been called.
                for (NetworkChangeListener listener : (Vector<NetworkChangeListener>) receiver.listeners) {

                    try {
                        listener.onNetworkChanged(currentNetworkInfo[0]);
                    } catch (Exception e) {
                    }
                }
                receiver.lastInfo = currentNetworkInfo;
            }
        }
    }
}
