/*
 * Length-prefix framing for one record.
 */
package org.norrivia.ut.android.utils;

import java.nio.ByteBuffer;

public final class RecordEncoder {

    /** One record framed for a batch: its 4-byte length, then its bytes. Null for null. */
    public static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // For example, 3 bytes become 7: 0, 0, 0, 3 in ByteBuffer's default big-endian order, then
        // the data.
        return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
    }
}
