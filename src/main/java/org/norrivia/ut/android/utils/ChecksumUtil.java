/*
 * Computes the CRC-32 of a byte array.
 */
package org.norrivia.ut.android.utils;

import java.util.zip.CRC32;

public final class ChecksumUtil {

    public static int checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // Keeps the low 32 bits, so a CRC above 0x7FFFFFFF comes out negative.
        return (int) crc.getValue();
    }
}
