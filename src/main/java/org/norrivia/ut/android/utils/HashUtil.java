/*
 * Computes the MD5 hex digest of a string.
 */
package org.norrivia.ut.android.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
    public static String hash(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x restores the leading zero digits that
            // BigInteger drops.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Returns null only when the platform offers no MD5 digest.
            return null;
        }
    }
}
