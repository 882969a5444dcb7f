/*
 * Reads the request step and result code from the Bundle and ignores every step except 106, which
 * it only logs. At step 106 it first unregisters itself. A result of 0 then clears the secondary
 * password and both lock flags in LocalStorage and reports (4, 0) via SecondaryManager. A nonzero
 * result reports (4, 1) with storage untouched.
 */
package auth.secondary;

import android.os.Bundle;

import app.storage.LocalStorage;
import app.log.AppLogger;
import app.login.LoginManager.SecondaryGraphicCallback;

/**
 * Same handling as CloseGraphicLockCallback, but it unregisters from the version-2 LoginManager. The
 * constructor ignores its argument.
 */
public class CloseGraphicLockFallbackCallback implements SecondaryGraphicCallback {
    public CloseGraphicLockFallbackCallback(SecondaryManager secondaryManager) {
    }

    @Override
    public void onResult(Bundle bundle) {
        int type = bundle.getInt("key_secondary_request_step");
        int code = bundle.getInt("key_secondary_request_result");
        AppLogger.info("MUM_SecondaryManager", "closeGraphicLock onFinish type = " + type + ", code = " + code);
        if (type == 106) {
            app.login3.LoginManager.LoginManagerHolder.instance.unregisterSecondaryCallback(this);
            if (code == 0) {
                LocalStorage storage = LocalStorage.Holder.INSTANCE;
                // The three storage writes happen before sendSetLockResult, so any listener it
                // calls synchronously observes the locks already off.
                storage.setSecondaryPwd("");
                storage.setFingerLockEnabled(false);
                storage.setGraphicLockEnabled(false);
                SecondaryManager.Holder.INSTANCE.sendSetLockResult(4, 0);
                return;
            }
            SecondaryManager.Holder.INSTANCE.sendSetLockResult(4, 1);
        }
    }
}
