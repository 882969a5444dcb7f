/*
 * Forwards the ticket-validity check result to LoginManager's main-looper handler as message 108.
 * The return code goes in arg1 and the raw response text in obj, where the handler uses both to
 * decide whether the ticket has expired.
 */
package app.login3;

import android.os.Message;

import app.logging.LogLevel;
import app.login.LoginNetworkImpl;
import app.vpn.service.LogHub;

public class CheckTicketCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager loginManager;

    public CheckTicketCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResult(int retCode, String data) {
        LogHub.log(LogLevel.info, LoginManager.TAG, "checkTicketValid onFinish: retCode = " + retCode + ", data = " + data);
        Message msg = this.loginManager.handler.obtainMessage();
        msg.what = 108;
        msg.arg1 = retCode;
        // The text has to stay unparsed because the handler matches it literally.
        msg.obj = data;
        this.loginManager.handler.sendMessage(msg);
    }
}
