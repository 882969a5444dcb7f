/*
 * Forwards a finished network request to the login manager's handler as message 1009. The error
 * code goes in arg1 and the fixed value 104 in arg2, so processing continues on the handler's
 * thread.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class RequestFinishCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager host;

    public RequestFinishCallback(LoginManager host) {
        this.host = host;
    }

    @Override
    public void onResult(int errCode, String data) {
        AppLogger.info(LoginManager.TAG, "requestFinish: ");
        Message msg = host.handler.obtainMessage();
        msg.what = 1009;
        msg.arg1 = errCode;
        msg.arg2 = 104;
        host.handler.sendMessage(msg);
    }
}
