/*
 * Relays the outcome of a ticket-validity check to the login manager's handler as message 1015. It
 * puts the error code in arg1 and the response data in obj, leaving the handler side to decide
 * what follows.
 */
package app.login2;

import android.os.Message;

import app.log.AppLogger;
import app.login.LoginNetworkImpl;

public class TicketValidCallback implements LoginNetworkImpl.ResultCallback {
    public final LoginManager host;

    public TicketValidCallback(LoginManager host) {
        this.host = host;
    }

    @Override
    public void onResult(int errCode, String data) {
        AppLogger.info(LoginManager.TAG, "checkTicketValid onFinish: retCode = " + errCode + ", data = " + data);
        Message msg = host.handler.obtainMessage();
        msg.what = 1015;
        msg.arg1 = errCode;
        msg.obj = data;
        host.handler.sendMessage(msg);
    }
}
