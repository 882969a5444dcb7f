/*
 * Logout response handler that logs the response body, then forwards it with the manager and the
 * wrapped callback to LoginNetworkImpl.handleRetCodeNoState. The code argument is not passed on.
 */
package app.login;

import app.log3.TextBuilders;

/**
 * 登出响应
 */
public class LogoutCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginNetworkImpl manager;
    public final LoginNetworkImpl.ResultCallback callback;

    public LogoutCallback(LoginNetworkImpl manager, LoginNetworkImpl.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String data) {
        TextBuilders.logConcatThree("logout onFinish() called with:  data = [", data, "]", "MUM_LoginNetworkImpl");
        LoginNetworkImpl.handleRetCodeNoState(manager, data, callback);
    }
}
