package app.login;

import app.log3.Strings;

/**
 * 登出响应
 */
public class LogoutCallback implements LoginNetworkImpl.FinishCallback {
    public final LoginNetworkImpl manager;
    public final LoginNetworkImpl.FinishCallback callback;

    public LogoutCallback(LoginNetworkImpl manager, LoginNetworkImpl.FinishCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(int code, String data) {
        Strings.logBracketed("logout onFinish() called with:  data = [", data, "]", "MUM_LoginNetworkImpl");
        LoginNetworkImpl.handleRetCodeNoState(manager, data, callback);
    }
}
