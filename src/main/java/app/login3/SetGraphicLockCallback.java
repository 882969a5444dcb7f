/*
 * Sends the set-graphic-lock result to LoginManager's handler as message 102. The handler turns it
 * into a secondary callback bundle with step 102 and the return code; the body is only logged.
 */
package app.login3;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class SetGraphicLockCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public SetGraphicLockCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        AppLogger.info(LoginManager.TAG, "setGraphicLock requestFinish: retCode = " + retCode + ", data: " + data);
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 102;
        msg.arg1 = retCode;
        msg.arg2 = 102;
        this.loginManager.handler.sendMessage(msg);
    }
}
