/*
 * Callback told the new network type string when the network changes.
 */
package org.norrivia.ut.android.network;

public interface NetworkChangeListener {
	public void onNetworkChanged(String networkType);
}
