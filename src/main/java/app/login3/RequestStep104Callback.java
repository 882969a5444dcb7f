/*
 * Reports a request step's outcome to LoginManager's handler as message 104. The handler hands the
 * code to the secondary graphic callbacks with step 104 and ignores the response body.
 */
package app.login3;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class RequestStep104Callback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public RequestStep104Callback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        AppLogger.info(LoginManager.TAG, "requestFinish: ");
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 104;
        msg.arg1 = retCode;
        msg.arg2 = 104;
        this.loginManager.handler.sendMessage(msg);
    }
}
