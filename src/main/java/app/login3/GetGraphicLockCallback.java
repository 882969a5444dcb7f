/*
 * Turns the fetch-graphic-lock response into message 105 for LoginManager's main-looper handler,
 * which stores the lock data only when the return code is zero.
 */
package app.login3;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;

public class GetGraphicLockCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public GetGraphicLockCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        AppLogger.info(LoginManager.TAG, "getGraphicLock onFinish: retCode = " + retCode + ", data = " + data);
        // Parsing runs here on the callback's thread, so the handler receives the extracted lock
        // data rather than the raw response.
        String retMsg = LoginNetworkHelper.LoginNetworkHolder.instance.parseGraphicData(data);
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 105;
        msg.arg1 = retCode;
        msg.obj = retMsg;
        this.loginManager.handler.sendMessage(msg);
    }
}
