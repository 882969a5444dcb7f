/*
 * Hashes a byte array with MD5 and renders the digest as lower-case hex. Any failure is logged and
 * yields null.
 */
package com.tencent.tmf.biometricauth.util;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * MD5 of the bytes as 32 lower-case hex digits, or null if MD5 is unavailable.
     */
    public static String getMessageDigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff", and %02x
                // pads 10 to "0a". That keeps the output exactly two digits per byte, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            DebugLogger.printErrStackTrace("TMF.Md5Util", e, "md5 failed");
            return null;
        }
    }
}
