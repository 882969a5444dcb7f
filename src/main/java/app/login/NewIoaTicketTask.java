/*
 * Runnable that posts a ticket payload to the given URLs and reports through the owning
 * LoginNetworkImpl's dispatchResult. It builds the same request as sendHttpPostRequestV2: guid and
 * mid headers only, the payload in sign, and POST_JSON. The response is scored by
 * getTicketRetCode, so code 0 needs errorCode 0 and data.status 0.
 */
package app.login;

import java.util.HashMap;
import java.util.List;

import app.encrypt.HttpMethod;
import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;
import app.logging.LogLevel;
import app.net.callback.Listener;
import app.vpn.service.LogHub;

public class NewIoaTicketTask implements Runnable {

    /**
     * A raw List assigned straight to request.urls, so its elements must be URL strings.
     */
    public final List urlList;
    public final String params;
    public final LoginNetworkImpl.ResultCallback callback;
    public final LoginNetworkImpl impl;

    public NewIoaTicketTask(LoginNetworkImpl impl, List urlList, LoginNetworkImpl.ResultCallback callback,
                            String params) {
        this.impl = impl;
        this.urlList = urlList;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        // A null or empty list reports 1 through dispatchResult and sends nothing.
        if (null == urlList || urlList.isEmpty()) {
            LogHub.log(LogLevel.error, "MUM_LoginNetworkImpl",
                    "getNewIOAOfficialTicket url is null");
            impl.dispatchResult(1, "urlList is invalid", callback);
            return;
        }

        LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl",
                "getNewIOAOfficialTicket, sendHttpPostRequest in thread");

        NetRequest request = new NetRequest();
        request.method = HttpMethod.POST;
        request.urls = urlList;

        HashMap<String, String> headers = new HashMap<>();
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        headers.put("guid", loginManager.guid);
        headers.put("mid", loginManager.deviceId);

        request.putParams(headers);
        request.sign = params;

        Listener listener = new Listener() {
            @Override
            public void onMessage(String message) {
                LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl",
                        "getNewIOAOfficialTicket, onFail: " + message);
                impl.dispatchResult(1, message, callback);
            }

            @Override
            public void onValue(Object value) {
                // Assumes the dispatcher delivers a String body; any other type throws
                // ClassCastException here.
                String res = (String) value;
                LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl",
                        "getNewIOAOfficialTicket, onSuccess: " + res);
                int retCode = LoginNetworkHelper.LoginNetworkHolder.instance.getTicketRetCode(res);

                LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl",
                        "getNewIOAOfficialTicket, onSuccess retCode = " + retCode + ", retResult = " + res);
                impl.dispatchResult(retCode, res, callback);
            }
        };

        // Overrides the POST set above, so the request is always sent as POST_JSON.
        request.method = HttpMethod.POST_JSON;
        RequestDispatcher.requestNow(request, listener);
    }
}
