/*
 * Handles the reply to a company IP and port request. On a non-zero result it passes only the
 * code, with an empty message, to the wrapped callback. On success it saves the ip and port to
 * preferences and hands the callback to HighAvailService. It then queues the client-IP request and
 * starts the authorization poll after 6 s with 10 retries.
 */
package app.auth2;

import android.os.Bundle;
import android.os.Message;

import app.companyconfig.NgnService;
import enums.LocalStore;
import app.log.AppLogger;

public class CompanyIpCallback implements NgnService.ResultCallback {
    public final HighAvailService owner;
    public final NgnService.ResultCallback callback;
    public final String ip;
    public final int port;

    public CompanyIpCallback(HighAvailService owner, NgnService.ResultCallback callback, String ip, int port) {
        this.owner = owner;
        this.callback = callback;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void onResult(Bundle result) {
        int retCode = result.getInt(HighAvailService.REQUEST_RESULT);
        AppLogger.info(HighAvailService.TAG, "onFinish retCode = " + retCode);
        if (retCode != 0) {
            // 失败
            Bundle bundleParam = new Bundle();
            bundleParam.putInt(HighAvailService.REQUEST_RESULT,retCode);
            bundleParam.putString(HighAvailService.RET_MSG,"");
            callback.onResult(bundleParam);
            return;
        }
        // 成功
        LocalStore localStore = LocalStore.Holder.INSTANCE;
        AppLogger.info("Main_MainDao", "setIP ip = " + ip);
        localStore.prefs.putString("key_company_ip", ip);
        AppLogger.info("Main_MainDao", "setPort port = " + port);
        localStore.prefs.putInt("key_company_port", port);
        // Parking the caller's callback on the owner lets finishCallback answer it later, once the
        // poll sees authorization or runs out of retries.
        owner.callback = callback;
        HighAvailService.sendWhatMessage(owner, HighAvailService.MSG_GET_CLIENT_IP);

        Message message = Message.obtain();
        message.what = HighAvailService.MSG_GET_IOA_CONFIG_IF_NEED;
        // arg1 is the retry budget: the handler reposts every 5 s while it is above zero, so the
        // check runs at most 11 times, ending about 56 s after success.
        message.arg1 = 10;
        owner.handler.sendMessageDelayed(message, 6000L);
    }
}
