/*
 * Forwards the account-login network result to the LoginManager main-thread handler as message
 * 1012, which the handler routes to its login result processing.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class AccountLoginCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;
    public AccountLoginCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    @Override
    public void onResult(int retCode, String data) {
        AppLogger.info(LoginManager.TAG, "requestAccountLogin onFinish: retCode = " + retCode + ", data = " + data);

        // The return code rides in arg1 and the body in obj, which is where loginResultProcess
        // reads them back.
        final Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 1012;
        msg.arg1 = retCode;
        msg.obj = data;
        this.loginManager.handler.sendMessage(msg);
    }

}
