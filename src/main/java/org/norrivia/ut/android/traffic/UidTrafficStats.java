/*
 * Reads the total bytes received or sent by one uid. On SDK level 8 and later it first calls
 * TrafficStats.getUidRxBytes or getUidTxBytes through reflection. A missing, non-Long, -1 or zero
 * result falls back to a number read from the uid's file under /proc/uid_stat. Both getters follow
 * the same steps and return 0 when that file is absent.
 */
package org.norrivia.ut.android.traffic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.norrivia.ut.android.utils.DeviceUtils;
import org.norrivia.ut.android.utils.ReflectUtils;

public final class UidTrafficStats {

    public static long getRxBytes(int uid) {
        long rx_result = 0;

        // Called through reflection with an int parameter type; only a Long result is used.
        if (DeviceUtils.getSdkVersion() >= 8) {
            Object o = ReflectUtils.invokeStaticMethod("android.net.TrafficStats", "getUidRxBytes",
                    new Object[] {
                        new Integer(uid)
                    }, Integer.TYPE);
            if (o != null && o instanceof Long) {
                // TrafficStats returns -1 when the count is unsupported, so it is treated as no
                // value.
                if (((Long) o).longValue() == -1L) {
                    rx_result = 0;
                } else {
                    rx_result = ((Long) o).longValue();
                }
            } else {
                rx_result = 0;
            }

            // Zero also falls through to the file, so a uid that has sent nothing yet gets the
            // file's value or 0.
            if (rx_result > 0) {
                return rx_result;
            }
        }

        // 无法获取值,则手动从/proc/uid_stat文件中读取
        long result = 0;
        // The file's text is parsed as a decimal byte count after trimming surrounding whitespace.
        String uid_filename = "/proc/uid_stat/" + uid + "/tcp_rcv";
        File uid_file = new File(uid_filename);
        if (!uid_file.exists()) {
            return 0;
        }

        FileInputStream in = null;

        try {

            in = new FileInputStream(uid_file);
            if (in != null) {
                String s = readStream(in);

                if (s != null) {
                    result = Long.parseLong(s.trim());
                } else {
                    result = 0;
                }
            } else {
                result = 0;
            }
        } catch (FileNotFoundException e) {

            // The file can vanish between the exists check and the open; that case returns 0.
            e.printStackTrace();
            return 0;
        } finally {
            try {

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns an empty string on an
     * IOException. It closes both streams, including the caller's.
     */
    private static String readStream(FileInputStream in) {
        ByteArrayOutputStream out = null;

        try {

            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            // ByteArrayOutputStream.toString decodes with the platform's default charset.
            return out.toString();
        } catch (IOException e) {

            return "";
        } finally {
            try {

                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Same steps as getRxBytes, using getUidTxBytes and the uid's tcp_snd file.
     */
    public static long getTxBytes(int uid) {
        long tx_result = 0;

        if (DeviceUtils.getSdkVersion() >= 8) {
            Object o = ReflectUtils.invokeStaticMethod("android.net.TrafficStats", "getUidTxBytes",
                    new Object[] {
                        new Integer(uid)
                    }, Integer.TYPE);

            if (o != null && o instanceof Long) {
                if (((Long) o).longValue() == -1L) {
                    tx_result = 0;
                } else {
                    tx_result = ((Long) o).longValue();
                }
            } else {
                tx_result = 0;
            }

            if (tx_result > 0) {
                return tx_result;
            }
        }

        // 无法获取值,则手动从/proc/uid_stat文件中读取
        long result = 0;
        // The uid's sent byte count, read and parsed the same way as tcp_rcv.
        String uid_filename = "/proc/uid_stat/" + uid + "/tcp_snd";
        File uid_file = new File(uid_filename);
        if (!uid_file.exists()) {
            return 0;
        }

        FileInputStream in = null;

        try {

            in = new FileInputStream(uid_file);
            if (in != null) {
                String s = readStream(in);

                if (s != null) {
                    result = Long.parseLong(s.trim());
                } else {
                    result = 0;
                }
            } else {
                result = 0;
            }
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return 0;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
