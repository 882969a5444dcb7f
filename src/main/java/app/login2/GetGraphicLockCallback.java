/*
 * Turns the get-graphic-lock response into graphic data through parseGraphicData and posts it as
 * message 1010. On a zero return code the handler stores the data and enables the lock only when
 * the data is non-empty.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;

/**
 * 获取图形锁回调
 */
public class GetGraphicLockCallback implements LoginNetworkImpl.ResultCallback {

    public final LoginManager loginManager;
    public GetGraphicLockCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * 用于处理 getGraphicLock 接口结果
     */
    @Override
    public void onResult(int retCode, String response) {
        AppLogger.info(LoginManager.TAG, "getGraphicLock onFinish: retCode = " + retCode + ", data = " + response);
        // The raw body is replaced before sending, so the handler only ever sees the parsed data.
        response = LoginNetworkHelper.LoginNetworkHolder.instance.parseGraphicData(response);
        final Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 1010;
        msg.arg1 = retCode;
        msg.obj = response;
        this.loginManager.handler.sendMessage(msg);
    }
}
