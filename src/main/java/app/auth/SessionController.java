/*
 * Declares a controller for graphic-lock, secondary-password and fingerprint or biometric checks,
 * with setup, check and state queries. Callers register EventListener, ResultListener and
 * LoginListener objects through paired add or set and remove methods, and each listener gets its
 * outcome as a Bundle.
 */
package app.auth;

import android.os.Bundle;

public interface SessionController {

    void openFingerCheck();
    void closeGraphicLock();
    void resetGraphicByLogin();
    /**
     * jumpSource is passed as a plain int; the interface defines no allowed values.
     */
    void openSecondaryPasswordSetup(int jumpSource);
    void openGraphicLockSetup(int jumpSource);

    void addEventListener(EventListener listener);
    void removeEventListener(EventListener listener);

    void openGraphicLockCheck(boolean closeGraphic);
    void setOnResultListener(ResultListener listener);
    void removeOnResultListener(ResultListener listener);
    void setOnLoginListener(LoginListener listener);
    void removeOnLoginListener(LoginListener listener);

    /**
     * Registers the listener, as addEventListener does, and opens the check.
     */
    void verifySecondaryPassword(EventListener listener);
    boolean setFingerLockEnabled(boolean enabled);

    boolean isFingerLockEnabled();
    boolean isSecondaryPasswordSet();

    boolean isGraphicLockSet();

    boolean isBiometricEnrolled();
    boolean isBiometricSupported();

    interface EventListener {
        void onEvent(Bundle args);
    }
    interface LoginListener {
        void onLogin(Bundle args);
    }
    interface ResultListener {
        void onResult(Bundle args);
    }
}
