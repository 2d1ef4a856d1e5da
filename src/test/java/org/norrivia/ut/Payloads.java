/*
 * Used by the tests to turn a dispatched payload back into its UTF-8 strings, failing the test
 * through assertEquals when the checksum disagrees.
 */
package org.norrivia.ut;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/** Reads a batch payload: checks its leading CRC32, then splits the length-framed records. */
public final class Payloads {

    public static List<String> records(byte[] payload) {
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        int checksum = buffer.getInt();
        CRC32 crc = new CRC32();
        // The checksum covers every byte after its own four.
        crc.update(payload, 4, payload.length - 4);
        assertEquals((int) crc.getValue(), checksum);
        List<String> records = new ArrayList<String>();
        while (buffer.hasRemaining()) {
            // Each record is a big-endian 4-byte length followed by that many bytes, so "ab" takes
            // six bytes: 00 00 00 02 61 62.
            byte[] record = new byte[buffer.getInt()];
            buffer.get(record);
            records.add(new String(record, StandardCharsets.UTF_8));
        }
        return records;
    }
}
