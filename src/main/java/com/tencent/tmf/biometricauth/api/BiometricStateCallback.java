package com.tencent.tmf.biometricauth.api;

import com.tencent.tmf.biometricauth.core.biometric.BiometricManagerCompact;

/**
 * 生物识别认证状态回调
 */
public interface BiometricStateCallback {
    /**
     * The authentication process has started
     */
    void onStartAuthentication();

    /**
     * The authentication process has been canceled
     */
    void onAuthenticationCancelled();

    /**
     * An error occurred
     * @param errCode The error code
     * @param errString A description of the error
     */
    void onAuthenticationError(int errCode, CharSequence errString);

    /**
     * The authentication attempt has failed
     */
    void onAuthenticationFailed();

    /**
     * Help information during authentication
     */
    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    /**
     * The authentication has succeeded
     */
    void onAuthenticationSucceeded(BiometricManagerCompact.AuthenticationResult result);
}
