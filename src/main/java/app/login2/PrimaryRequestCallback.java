/*
 * Posts the primary verification result to the LoginManager handler as message 1007 with step 102.
 * The handler forwards it to every registered secondary callback as a result code and step.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

/**
 * 二次验证请求结果回调
 */
public class PrimaryRequestCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;
    public PrimaryRequestCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    /**
     * 构建 Message, 带有 返回码(code), Step 标识 给到 Handler
     */
    @Override
    public void onResult(int retCode, String response) {
        AppLogger.info(LoginManager.TAG, "requestFinish: ");
        // Only the return code and the step travel; the response body is discarded here.
        Message message = this.loginManager.handler.obtainMessage();
        message.what = 1007;
        message.arg1 = retCode;
        message.arg2 = 102;
        this.loginManager.handler.sendMessage(message);
    }
}
