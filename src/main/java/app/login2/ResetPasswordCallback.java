package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

/**
 * 重置密码回调
 */
public class ResetPasswordCallback implements LoginNetworkImpl.ResultCallback {

    public final LoginManager loginManager;
    public ResetPasswordCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
    /**
     * 用于处理 resetPassword 接口结果
     * 构建响应回调 Message
     */
    @Override
    public void onResult(int retCode, String response) {
        AppLogger.info(LoginManager.TAG, "resetPassword onFinish: retCode = " + retCode + ", data = " + response);
        // 首先构建 Msg
        Message message = this.loginManager.handler.obtainMessage();
        // 按登录结果处理
        message.what = 1014;
        // Msg 中的 arg1 字段携带 接口网络请求的结果
        message.arg1 = retCode;
        // Msg 中的 obj 字段携带 从接口返回的 response body
        message.obj = response;
        // 发 Msg 给主线程
        this.loginManager.handler.sendMessage(message);
    }
}
