/*
 * Holds one batch that RecordCache.packRecords builds: the store keys it covers and their joined
 * encoded bytes. toPayload puts the first four bytes of the data's checksum in front of the data,
 * and deleteBatch later uses the keys.
 */
package org.norrivia.ut.cache;

import java.util.ArrayList;

import org.norrivia.ut.android.utils.ChecksumUtil;
import org.norrivia.ut.android.utils.ByteUtil;

public final class RecordBatch {
	
	private RecordCache owner = null;

	private ArrayList keys = null;
	private byte[] data = null;

	public RecordBatch(RecordCache owner) {
		this.owner = owner;
		this.keys = null;
		this.data = null;
	}

	public final ArrayList getKeys() {
		return keys;
	}

	public final void setKeys(ArrayList keys) {
		this.keys = keys;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final byte[] toPayload() {
		byte[] buffer = null;
		// Null or empty data gives null, not a four-byte payload.
		if (data != null && data.length > 0) {
			buffer = new byte[4 + data.length];
			// 前4个字节为数据的校验值
			byte[] crc = ByteUtil.toBytes(ChecksumUtil.checksum(data));
			System.arraycopy(crc, 0, buffer, 0, 4);
			System.arraycopy(data, 0, buffer, 4, data.length);
		}
		return buffer;
	}
}
