/*
 * Handles the result Bundle of a close-graphic-lock request. Steps other than 106 are only logged.
 * At step 106 the callback unregisters itself from the app.login2 LoginManager. On result 0 it
 * then clears the stored secondary password, turns off the finger and graphic lock flags and
 * reports (4, 0) through SecondaryManager; any other result reports (4, 1) and leaves storage
 * unchanged.
 */
package auth.secondary;

import android.os.Bundle;

import app.storage.LocalStorage;
import app.log.AppLogger;
import app.login.LoginManager.SecondaryGraphicCallback;

public class CloseGraphicLockCallback implements SecondaryGraphicCallback {
    public CloseGraphicLockCallback(SecondaryManager secondaryManager) {
    }

    @Override
    public void onResult(Bundle bundle) {
        int type = bundle.getInt("key_secondary_request_step");
        int code = bundle.getInt("key_secondary_request_result");
        AppLogger.info("MUM_SecondaryManager", "closeGraphicLock onFinish type = " + type + ", code = " + code);
        if (type == 106) {
            app.login2.LoginManager.LoginManagerHolder.INSTANCE.unregisterSecondaryCallback(this);
            if (code == 0) {
                LocalStorage storage = LocalStorage.Holder.INSTANCE;
                // Storage is cleared before the result is sent, so listeners reached through
                // sendSetLockResult already see both locks disabled.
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
