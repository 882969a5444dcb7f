/*
 * Static wrappers over android.util.Base64 plus an MD5 helper. encode(byte[], int) and
 * encodeToString are the same call. decode(String) uses the DEFAULT flags, and the nested
 * Base64Codec and Decoder decode byte arrays with caller-given flags.
 */
package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base64 (android.util.Base64 flags) and MD5 text for the request codecs and key stores.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /**
     * The UTF-8 bytes of text in Base64 without line breaks.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            // The text is hashed as UTF-8, so the same string always yields the same 16-byte
            // digest, whatever the platform charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives its high nibble, then its low nibble. Masking after the shift
                // drops the sign bits of negative bytes: 0xA3 (-93) gives 'a' then '3'. Every byte
                // yields exactly two lowercase chars, 32 in all.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java and Android, so this is not expected. It is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The static decode needs no instance, but one is still kept in instance.
     */
    public static final class Base64Codec {
        public static final Base64Codec instance = new Base64Codec();

        public static byte[] decode(byte[] data, int flags) {
            return Base64.decode(data, flags);
        }
    }

    /**
     * Same call as Base64Codec.decode, without a shared instance.
     */
    public static final class Decoder {
        public static byte[] decode(byte[] data, int flags) {
            return Base64.decode(data, flags);
        }
    }
}
