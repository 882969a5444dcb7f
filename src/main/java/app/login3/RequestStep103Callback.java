/*
 * Reports a request step's outcome to LoginManager's handler as message 103. The handler hands the
 * code to the secondary graphic callbacks with step 103 and ignores the response body.
 */
package app.login3;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class RequestStep103Callback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public RequestStep103Callback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        AppLogger.info(LoginManager.TAG, "requestFinish: ");
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 103;
        msg.arg1 = retCode;
        msg.arg2 = 103;
        this.loginManager.handler.sendMessage(msg);
    }
}
