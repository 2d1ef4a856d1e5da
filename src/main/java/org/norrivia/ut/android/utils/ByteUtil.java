/*
 * Big-endian int encoding; for example, 258 gives {0, 0, 1, 2}.
 */
package org.norrivia.ut.android.utils;

import java.nio.ByteBuffer;

public final class ByteUtil {

    /** The 4 bytes of value, big-endian. */
    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }
}
