/*
 * Broadcast receiver that holds the registered NetworkChangeListeners and the last network state
 * seen, which NetworkChangeTask reads and updates.
 */
package org.norrivia.ut.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Vector listeners = null;

    String[] lastInfo = null;

    public NetworkChangeReceiver() {
        listeners = new Vector();
    }

    public void addListener(NetworkChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Each broadcast starts its own thread, so onReceive returns without querying the network
        // state.
        new Thread(new NetworkChangeTask(this, context)).start();
    }
}
