package app.login;

import app.log2.LogLevel;
import app.log3.Strings;

/**
 * 登出响应
 */
public class LogoutInfoCallback implements LoginNetworkImpl.FinishCallback {
    public final LoginNetworkImpl manager;
    public final LoginNetworkImpl.FinishCallback callback;

    public LogoutInfoCallback(LoginNetworkImpl manager, LoginNetworkImpl.FinishCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(int code, String data) {
        Strings.logAtLevel("logout, onFinish, data: ", data, LogLevel.info, "MUM_LoginNetworkImpl");
        LoginNetworkImpl.handleRetCodeNoState(manager, data, callback);
    }
}
