/*
 * Receives the result of an authorization round trip from the DDShare API and forwards it to
 * LoginResultDispatcher as a CallThirdPartyLoginResult. onCreate builds a DDShareApi from the
 * shared LoginResultDispatcher.appId and hands it the launching intent with this activity as the
 * handler, which is how onResp gets called.
 */
package com.tencent.ioa.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import login.callback.LoginResultDispatcher;
import ddshareapi.DDShareApi;
import ddshareapi.DDShareEventHandler;
import ddsharemessage.AuthResp;
import ddsharemessage.BaseResp;
import app.logging.LogLevel;
import app.vpn.service.LogHub;

public class DDShareActivity extends Activity implements DDShareEventHandler {
    public static final String logTag = "MUM_" + DDShareActivity.class.getSimpleName();

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        String errMsg = resp.errMsg;
        LogHub.log(LogLevel.info, logTag, "onResp, errCode: " + errCode + ", errMsg: " + errMsg);
        // Every response is logged, but only a response of type 100 that is also an AuthResp
        // dispatches a result; any other response just closes the activity.
        if (resp.getType() == 100) {
            if (resp instanceof AuthResp) {
                AuthResp authResp = (AuthResp) resp;
                // Code -1 is reported as failure 1000, like every other error code.
                if (errCode == -1) {
                    LoginResultDispatcher.dispatchResult(new CallThirdPartyLoginResult(1000, String.valueOf(errCode)));
                } else if (errCode == 0) {
                    String code = authResp.code;
                    if (TextUtils.isEmpty(code)) {
                        LoginResultDispatcher.dispatchResult(new CallThirdPartyLoginResult(1000, String.valueOf(errCode), errMsg));
                    } else {
                        LoginResultDispatcher.dispatchResult(new CallThirdPartyLoginResult(0, code));
                    }
                } else {
                    LoginResultDispatcher.dispatchResult(new CallThirdPartyLoginResult(1000, String.valueOf(errCode)));
                }
            }
        }
        // Reached on every path through onResp, so the activity closes once one response has been
        // handled.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHub.log(LogLevel.info, logTag, "onCreate, APPID: " + LoginResultDispatcher.appId);

        try {
            String appId = LoginResultDispatcher.appId;
            DDShareApi dDShareApi = new DDShareApi(this, appId, false);
            dDShareApi.handleIntent(getIntent(), this);

        } catch (Exception e) {
            // A failure while building the API or handling the intent is only logged; no result is
            // dispatched in that case.
            e.printStackTrace();
            LogHub.log(LogLevel.warn, logTag, "createDDShareAPI err: " + e.getMessage());
        }
    }
}
