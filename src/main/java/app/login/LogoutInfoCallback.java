/*
 * Logout response handler that writes the body to the log sink at info level, then forwards it
 * with the manager and the wrapped callback to LoginNetworkImpl.handleRetCodeNoState. The code
 * argument is ignored.
 */
package app.login;

import app.logging.LogLevel;
import app.log3.TextBuilders;

/**
 * 登出响应
 */
public class LogoutInfoCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginNetworkImpl manager;
    public final LoginNetworkImpl.ResultCallback callback;

    public LogoutInfoCallback(LoginNetworkImpl manager, LoginNetworkImpl.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String data) {
        TextBuilders.logConcatToSink("logout, onFinish, data: ", data, LogLevel.info, "MUM_LoginNetworkImpl");
        LoginNetworkImpl.handleRetCodeNoState(manager, data, callback);
    }
}
