/*
 * Relays the close-graphic-lock request result to LoginManager's handler as message 106, which
 * fans it out to the registered secondary callbacks; the response body is dropped.
 */
package app.login3;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class CloseGraphicLockCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public CloseGraphicLockCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        AppLogger.info(LoginManager.TAG, "closeGraphicLock requestFinish: ");
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 106;
        msg.arg1 = retCode;
        // arg2 becomes the step value in the secondary callback bundle.
        msg.arg2 = 106;
        this.loginManager.handler.sendMessage(msg);
    }
}
