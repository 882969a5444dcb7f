/*
 * Passes a ticket-login response to LoginManager's handler as message 110. There the response is
 * applied and then delivered to every registered LoginCallback with its code and text.
 */
package app.login3;

import android.os.Message;

import app.logging.LogLevel;
import app.login.LoginNetworkImpl;
import app.vpn.service.LogHub;

public class LoginResultCallback2 implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public LoginResultCallback2(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        LogHub.log(LogLevel.info, LoginManager.TAG, ", onFinish, retCode: " + retCode + ", data: " + data);
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 110;
        msg.arg1 = retCode;
        // The raw body also becomes the error message in the callback bundle.
        msg.obj = data;
        this.loginManager.handler.sendMessage(msg);
    }
}
