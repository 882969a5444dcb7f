/*
 * Declares native SM4 encrypt and decrypt routines for CBC mode, which takes an iv, and ECB mode,
 * which does not; each returns an int status and fills an AtomicReference output.
 */
package com.tencent.tmf.gm;

import app.nativeload.GmNativeLoader;

import java.util.concurrent.atomic.AtomicReference;

public class Sm4 extends GmNativeLoader {
    private static native int doSm4DecryptCBC(byte[] key, byte[] iv, byte[] input, AtomicReference<byte[]> output);

    private static native int doSm4DecryptECB(byte[] key, byte[] input, AtomicReference<byte[]> output);

    private static native int doSm4EncryptCBC(byte[] key, byte[] iv, byte[] input, AtomicReference<byte[]> output);

    private static native int doSm4EncryptECB(byte[] key, byte[] input, AtomicReference<byte[]> output);
}
