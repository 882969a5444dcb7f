/*
 * Adapts the platform FingerprintManager to the library's own types. from picks the biometric
 * type, the check methods answer availability, and authenticate wraps the library CryptoObject for
 * the platform and routes the platform callbacks to AuthenticationCallback. Every platform lookup
 * goes through fingerprintManager, which yields null for any type but 1, so the checks answer
 * false and authenticate throws for other types.
 */
package com.tencent.tmf.biometricauth.core.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import com.tencent.tmf.biometricauth.util.DebugLogger;

import java.security.Signature;

import javax.crypto.Cipher;

/**
 * The biometric sensor of one type over the platform: type 1 is the fingerprint sensor
 * (FingerprintManager). The platform offers apps no face-only sensor, so any other type reports
 * no hardware.
 */
public class BiometricManagerCompact {
    private static final String TAG = "TMF.BiometricManagerCompact";

    /**
     * The code a lockout (too many failed attempts) reaches the callers with.
     */
    public static final int ERROR_LOCKOUT = 50;

    private final int mBiometricType;

    private BiometricManagerCompact(int biometricType) {
        mBiometricType = biometricType;
    }

    public static BiometricManagerCompact from(int biometricType) {
        return new BiometricManagerCompact(biometricType);
    }

    /**
     * Returns null rather than throwing when the type is not 1, the context is null or the service
     * lookup throws, so callers only test for null.
     */
    private FingerprintManager fingerprintManager(Context context) {
        if (mBiometricType != 1 || context == null) {
            return null;
        }
        try {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Exception e) {
            DebugLogger.e(TAG, "no fingerprint service: %s", e.toString());
            return null;
        }
    }

    /**
     * Any type other than 1 is named face, including unknown values such as 0 or 3; the name also
     * appears in the exception text of authenticate.
     */
    public String getBiometricName() {
        return mBiometricType == 1 ? "fingerprint" : "face";
    }

    /**
     * Does not depend on the biometric type; it only asks the keyguard whether a PIN, pattern or
     * password is set.
     */
    public boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public boolean isHardwareDetected(Context context) {
        FingerprintManager manager = fingerprintManager(context);
        // A SecurityException from the platform call, such as one for a missing permission, is
        // reported as no hardware.
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            DebugLogger.e(TAG, "isHardwareDetected: %s", e.toString());
            return false;
        }
    }

    public boolean hasEnrolledBiometric(Context context) {
        FingerprintManager manager = fingerprintManager(context);
        // Same fallback as isHardwareDetected: a SecurityException or a type other than 1 reads as
        // nothing enrolled.
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            DebugLogger.e(TAG, "hasEnrolledFingerprints: %s", e.toString());
            return false;
        }
    }

    /**
     * Sensor present and something enrolled.
     */
    public boolean checkAvailable(Context context) {
        // Short-circuits, so enrollment is only asked when hardware is detected; the keyguard
        // plays no part in this check.
        return isHardwareDetected(context) && hasEnrolledBiometric(context);
    }

    /**
     * Starts a sensor session; the key behind crypto is usable once it succeeds.
     * @param cancellationSignal the CancellationSignal of a BiometricCanceller
     */
    public void authenticate(Context context, final CryptoObject crypto, int flags, Object cancellationSignal,
                             final AuthenticationCallback callback, Handler handler) {
        // Checked first, so a wrong type or a null context fails with IllegalStateException
        // instead of starting nothing silently.
        FingerprintManager manager = fingerprintManager(context);
        if (manager == null) {
            throw new IllegalStateException(getBiometricName() + " sensor not available");
        }
        // Stays null when crypto is null, so the session runs without a key. A CryptoObject
        // holding a Cipher is wrapped as a cipher; otherwise its Signature is wrapped.
        FingerprintManager.CryptoObject platformCrypto = null;
        if (crypto != null) {
            platformCrypto = crypto.getCipher() != null ? new FingerprintManager.CryptoObject(crypto.getCipher())
                    : new FingerprintManager.CryptoObject(crypto.getSignature());
        }
        // The signal object must be an android.os.CancellationSignal, as
        // BiometricCanceller.getSignalObj returns, or the cast throws ClassCastException.
        manager.authenticate(platformCrypto, (CancellationSignal) cancellationSignal, flags,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // A cancel is reported by BiometricCanceller (to the task), not as an error.
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            DebugLogger.i(TAG, "sensor session cancelled");
                            return;
                        }
                        // Temporary and permanent lockout both become ERROR_LOCKOUT, so either
                        // reaches the callback as 50; all other error codes pass through
                        // unchanged.
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                                || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            errorCode = ERROR_LOCKOUT;
                        }
                        callback.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        callback.onAuthenticationHelp(helpCode, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // Hands back the caller's own CryptoObject rather than the platform
                        // result's, so the caller keeps using the same Cipher or Signature
                        // instance.
                        callback.onAuthenticationSucceeded(new AuthenticationResult(crypto));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }
                }, handler);
    }

    /**
     * The key object a successful authentication unlocks: a Cipher (AES key) or a Signature (RSA key).
     */
    public static class CryptoObject {
        /**
         * Exactly one of the two fields is set, depending on the constructor used; authenticate
         * tests the cipher first.
         */
        private final Cipher mCipher;
        private final Signature mSignature;

        public CryptoObject(Cipher cipher) {
            mCipher = cipher;
            mSignature = null;
        }

        public CryptoObject(Signature signature) {
            mCipher = null;
            mSignature = signature;
        }

        public Cipher getCipher() {
            return mCipher;
        }

        public Signature getSignature() {
            return mSignature;
        }
    }

    /**
     * Only carries back the CryptoObject given to authenticate, which is null when the session ran
     * without a key.
     */
    public static class AuthenticationResult {
        private final CryptoObject mCryptoObject;

        public AuthenticationResult(CryptoObject cryptoObject) {
            mCryptoObject = cryptoObject;
        }

        public CryptoObject getCryptoObject() {
            return mCryptoObject;
        }
    }

    /**
     * Receives the sensor events that authenticate forwards, on the thread of the handler given to
     * authenticate.
     */
    public interface AuthenticationCallback {
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(AuthenticationResult result);

        void onAuthenticationFailed();

        void onAuthenticationCancelled();
    }
}
