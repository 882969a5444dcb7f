/*
 * Thin fluent wrapper over KeyGenParameterSpec.Builder. Each setter forwards to the platform
 * builder and returns this, and build returns the platform spec typed as AlgorithmParameterSpec,
 * ready for a key pair generator.
 */
package com.tencent.tmf.biometricauth.core.keystore.rsa;

import android.security.keystore.KeyGenParameterSpec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Builds the key-generation spec of an AndroidKeyStore key pair.
 */
public class KeyGenParameterSpecCompatBuilder {
    private final KeyGenParameterSpec.Builder mBuilder;

    /**
     * purposes is a bit mask of KeyProperties purpose flags, such as sign or verify.
     */
    private KeyGenParameterSpecCompatBuilder(String alias, int purposes) {
        mBuilder = new KeyGenParameterSpec.Builder(alias, purposes);
    }

    public static KeyGenParameterSpecCompatBuilder newInstance(String alias, int purposes) {
        return new KeyGenParameterSpecCompatBuilder(alias, purposes);
    }

    public KeyGenParameterSpecCompatBuilder setDigests(String... digests) {
        mBuilder.setDigests(digests);
        return this;
    }

    public KeyGenParameterSpecCompatBuilder setSignaturePaddings(String... paddings) {
        mBuilder.setSignaturePaddings(paddings);
        return this;
    }

    /**
     * When true, the generated key can only be used after the user authenticates, which is what
     * ties it to a sensor session.
     */
    public KeyGenParameterSpecCompatBuilder setUserAuthenticationRequired(boolean required) {
        mBuilder.setUserAuthenticationRequired(required);
        return this;
    }

    public AlgorithmParameterSpec build() {
        return mBuilder.build();
    }
}
