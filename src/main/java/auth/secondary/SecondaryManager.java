/*
 * Process-wide coordinator for the secondary password and the finger and graphic locks, reached
 * through Holder.INSTANCE. sendCheckResult fans results out to the event listeners and
 * sendSetLockResult to the result listeners. Each list is copied under its own lock object, and
 * the listeners are then called outside that lock. The class also resets stored lock state on
 * logout and asks the biometric library whether the system has biometrics. It shows the
 * forgot-password dialog and routes callback unregistration to one of two LoginManagers by login
 * view status.
 */
package auth.secondary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.auth.LoginView;
import app.auth.SessionController.EventListener;
import app.auth.SessionController.LoginListener;
import app.auth.SessionController.ResultListener;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.biometricauth.api.AuthWrapperApi;
import app.storage.LocalStorage;
import app.dialog.VerifyDialog;
import app.log.AppLogger;
import app.login.LoginManager.SecondaryGraphicCallback;
import app.resid.StringIds;
import app.log3.TextBuilders;

import java.util.ArrayList;
import java.util.List;

public class SecondaryManager {
    public final Object loginLock = new Object();
    public final Object eventLock = new Object();
    /**
     * Set back to 0 by logout, together with lastErrorCount.
     */
    public int fingerErrorCount = 0;
    /**
     * Mirrors SetFingerViewModel.initialErrorCount. SetFingerStateCallback writes the same value
     * here after each error, failure or success; logout sets it to 0.
     */
    public int lastErrorCount = 0;
    public final List<EventListener> eventListeners = new ArrayList<>();
    public final Object resultLock = new Object();
    public final List<ResultListener> resultListeners = new ArrayList<>();
    public final List<LoginListener> loginListeners = new ArrayList<>();

    /**
     * The argument is not stored. Holder builds the shared instance with null.
     */
    public SecondaryManager(CloseGraphicLockCallback callback) {
    }

    /**
     * An interface field is implicitly static final, so INSTANCE is created once, when Holder is
     * first initialised.
     */
    public interface Holder {
        SecondaryManager INSTANCE = new SecondaryManager(null);
    }

    /**
     * The caller's listener is attached only to the cancel slot, through
     * AuthDialogCallbacks.CancelListener. The confirm slot gets a ConfirmListener that holds just
     * the dialog.
     */
    public void showForgetPwdDialog(Context context, View.OnClickListener listener) {
        AppLogger.info("MUM_SecondaryManager", "forgetPwdByLogout: 忘记密码，走重新登录流程");
        VerifyDialog dialog = new VerifyDialog(context);
        dialog.title = context.getString(StringIds.forget_pwd_dialog_title);
        dialog.message = context.getString(StringIds.forget_pwd_dialog_content);
        dialog.confirmText = context.getString(StringIds.forget_pwd_dialog_cancel);
        dialog.cancelCallback = new AuthDialogCallbacks.CancelListener(dialog, listener);
        dialog.cancelText = context.getString(StringIds.forget_pwd_dialog_confirm);
        dialog.confirmCallback = new AuthDialogCallbacks.ConfirmListener(dialog);
        // Any exception from show is printed and swallowed, so the caller gets no signal that the
        // dialog failed to appear.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses ContextHolder.context rather than a caller's context, passes type 1 to the biometric
     * library, and logs the answer before returning it.
     */
    public boolean isBiometricEnrolled() {
        boolean hasEnrolled = AuthWrapperApi.getInstance().isSystemHasBiometric(ContextHolder.context, 1);
        TextBuilders.logConcatBoolean("[指纹] 手机系统是否已设置指纹?", hasEnrolled, "MUM_SecondaryManager");
        return hasEnrolled;
    }

    /**
     * Touches only the error counters and LocalStorage. Listener lists are kept and no result is
     * sent to them.
     */
    public void logout() {
        AppLogger.info("MUM_SecondaryManager", "logout: SecondaryPsw");
        this.lastErrorCount = 0;
        this.fingerErrorCount = 0;
        LocalStorage instance = LocalStorage.Holder.INSTANCE;
        instance.setFingerLockEnabled(false);
        instance.setGraphicLockEnabled(false);
        instance.setSecondaryPwd("");
    }

    public void sendCheckResult(int type, int code) {
        AppLogger.info("MUM_SecondaryManager", "sendCheckResultToOuter() called with: retCode = [" + code + "]");
        Bundle result = new Bundle();
        result.putInt("key_secondary_check_type", type);
        result.putInt("key_secondary_pwd_result", code);
        List<EventListener> events;
        // The loop walks a copy taken under eventLock, so changes made to eventListeners during
        // delivery do not affect this round. Listeners run on the caller's thread with the lock
        // released.
        synchronized (this.eventLock) {
            AppLogger.info("MUM_SecondaryManager", "sendSecondaryResult: size = " + this.eventListeners.size());
            events = new ArrayList<>(this.eventListeners);
        }
        // With no listeners the result is dropped, not kept for later registrants.
        if (events.isEmpty()) {
            AppLogger.info("MUM_SecondaryManager", "sendSecondaryResult: bundle is null or list is empty");
            return;
        }
        for (EventListener event : events) {
            event.onEvent(result);
        }
    }

    public void sendSetLockResult(int type, int code) {
        AppLogger.info("MUM_SecondaryManager", "sendSetLockResult() called with: setLockType = [" + type + "], retCode = [" + code + "]");
        List<ResultListener> results;
        synchronized (this.resultLock) {
            AppLogger.info("MUM_SecondaryManager", "sendSecondaryResult: size = " + this.resultListeners.size());
            results = new ArrayList<>(this.resultListeners);
        }
        // Unlike sendCheckResult, the Bundle is built only after listeners are known to exist.
        if (results.isEmpty()) {
            AppLogger.info("MUM_SecondaryManager", "sendSecondaryResult: bundle is null or list is empty");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_set_secondary_lock_result_type", type);
        bundle.putInt("key_secondary_pwd_result", code);
        // Every listener receives the same Bundle instance, so a listener that changes it affects
        // those called after it.
        for (ResultListener result : results) {
            result.onResult(bundle);
        }
    }

    public void unregisterCallback(SecondaryGraphicCallback callback) {
        AppLogger.debug("MUM_SecondaryManager", "unregisterSecondaryCallback() called with: secondaryGraphicCallback = [" + callback + "]");
        // Routes by the login view status: 1 goes to the version-1 LoginManager and 2 to
        // the version-2 one. Any other status, or a missing service, does nothing.
        LoginView view = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
        if (view != null) {
            if (view.getStatus() == 1) {
                app.login2.LoginManager.LoginManagerHolder.INSTANCE.unregisterSecondaryCallback(callback);
            } else if (view.getStatus() == 2) {
                app.login3.LoginManager.LoginManagerHolder.instance.unregisterSecondaryCallback(callback);
            }
        }
    }
}
