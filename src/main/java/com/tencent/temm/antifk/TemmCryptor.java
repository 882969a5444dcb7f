/*
 * Exposes native encryption, decryption, MD5 and password routines whose bindings are registered
 * when the class initializes.
 */
package com.tencent.temm.antifk;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public class TemmCryptor {
	public static native byte[] encrypt(byte[] bArr, byte[] bArr2);

	public static native byte[] decrypt(byte[] bArr, byte[] bArr2);

	public static native String getByteMd5(byte[] bArr);

	public static native String fileMd5(String str);

	public static native byte[] makePassword(byte[] bArr);

	static {
		// A non-zero result throws UnsatisfiedLinkError out of class initialization.
		CheckFkNative.registerNatives(0, TemmCryptor.class);
	}
}
