/*
 * Relays the close-graphic-lock result to the LoginManager handler as message 1011. The handler
 * treats it like the other second-verification results and reports it to the secondary callbacks.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

/**
 * 关闭图形锁回调
 */
public class CloseGraphicLockCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;
    public CloseGraphicLockCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    /**
     * 用于处理 closeGraphicLock 接口结果
     * 构建 Message, 将结果通过 Handler 回传
     */
    @Override
    public void onResult(int statusCode, String responseBody) {
        AppLogger.info(
                LoginManager.TAG
                , "closeGraphicLock requestFinish: "
        );

        Message message = this.loginManager.handler.obtainMessage();
        message.what = 1011;
        message.arg1 = statusCode;
        // arg2 becomes the key_secondary_request_step value in the listeners' bundle, so they see
        // step 106; the response body is not forwarded.
        message.arg2 = 106;
        this.loginManager.handler.sendMessage(message);
    }
}
