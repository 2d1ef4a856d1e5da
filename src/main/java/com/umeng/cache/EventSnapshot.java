/*
 * Holds an enabled flag, an event map and a SnapshotStore obtained under the fixed name
 * umeng_event_snapshot. Only the flag can be changed after construction.
 */
package com.umeng.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * 用于Event的snapshot保存.
 */
public final class EventSnapshot {
	private final String snapshotName = "umeng_event_snapshot";// 快照名
	private boolean enabled = false;
	private Map eventMap = new HashMap();
	private SnapshotStore snapshotStore;

	public EventSnapshot(Context context) {
		// Snapshots start disabled.
		snapshotStore = SnapshotStore.getInstance(context, snapshotName);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
