/*
 * Declares native SM2 encryption and decryption entry points; each returns an int status and
 * passes its byte output back through AtomicReference holders.
 */
package com.tencent.tmf.gm;

import app.nativeload.GmNativeLoader;

import java.util.concurrent.atomic.AtomicReference;

public class Sm2 extends GmNativeLoader {
    private static native int doSm2Decrypt(byte[] privateKey, byte[] c1, byte[] c2, byte[] c3, AtomicReference<byte[]> output);

    private static native int doSm2Decrypt2(byte[] privateKey, byte[] input, AtomicReference<byte[]> output);

    /**
     * Returns the ciphertext as three holders, c1, c2 and c3, unlike the single output holder of
     * doSm2Encrypt2.
     */
    private static native int doSm2Encrypt(byte[] publicKeyX, byte[] publicKeyY, byte[] input, AtomicReference<byte[]> c1, AtomicReference<byte[]> c2, AtomicReference<byte[]> c3);

    private static native int doSm2Encrypt2(byte[] publicKeyX, byte[] publicKeyY, byte[] input, AtomicReference<byte[]> output);
}
