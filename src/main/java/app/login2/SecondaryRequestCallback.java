/*
 * Same relay as for the primary request, but tagged as message 1008 with step 103, so secondary
 * listeners can tell the two verification steps apart by key_secondary_request_step.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

/**
 * 二次验证请求结果回调
 */
public class SecondaryRequestCallback implements LoginNetworkImpl.ResultCallback {

    public final LoginManager loginManager;
    public SecondaryRequestCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    /**
     * 构建 Message, 带有 返回码(code), Step 标识 给到 Handler
     */
    @Override
    public void onResult(int retCode, String response) {
        AppLogger.info(LoginManager.TAG, "requestFinish: ");

        Message message = this.loginManager.handler.obtainMessage();
        message.what = 1008;
        message.arg1 = retCode;
        // No response body is carried, so listeners get only the code and this step.
        message.arg2 = 103;
        this.loginManager.handler.sendMessage(message);
    }
}
