/*
 * The two groups reuse the values 1 and 2, so a purpose and a biometric type cannot be told apart
 * by value alone.
 */
package com.tencent.tmf.biometricauth.model;

/**
 * Auth purposes (BaseWrapperApi.mAuthType) and biometric types (BiometricManagerCompact.from).
 */
public interface AuthType {
    int AUTH_TYPE_LOCAL = 1;
    int AUTH_TYPE_REMOTE = 2;

    int BIOMETRIC_FINGERPRINT = 1;
    int BIOMETRIC_FACE = 2;
}
