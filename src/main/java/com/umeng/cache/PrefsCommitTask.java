/*
 * Task whose commit step calls commit on the editor held by a SnapshotStore.
 */
package com.umeng.cache;

import com.umeng.core.SafeRunnable;

final class PrefsCommitTask extends SafeRunnable {

	private SnapshotStore holder;

	PrefsCommitTask(SnapshotStore holder) {
		this.holder = holder;
	}

	@Override
	public final void commit() {
		holder.editor.commit();
	}

}
