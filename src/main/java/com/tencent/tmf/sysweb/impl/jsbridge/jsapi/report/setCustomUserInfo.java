/*
 * Accepts a user id from the page and always answers with exactly one callback carrying a null
 * payload. The callback has ret 0 when the parse succeeded and userId is non-empty, and ret 2
 * otherwise.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.report;

import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import external.ExternalController;
import app.core2.EmptyUtils;
import app.settings3.WebViewInterface;

import java.util.Objects;

public class setCustomUserInfo extends JsApi {

    public class InnerParam {
        public String userId;
    }

    /**
     * Last parsed request, overwritten on every call.
     */
    public InnerParam param = null;

    /**
     * @param webView   the webview instance for new web app
     * @param params    parameter in the call, {"userId":"xxx"}
     * @param callback  use it for callback to webView
     */
    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback) {
        param = BaseParams.fromJson(params, InnerParam.class);
        // A null parse result or an empty userId skips all controller work and sets ret 2.
        if (null != param) {
            if (!TextUtils.isEmpty(param.userId)) {
                // ret is set before the controller checks, so a missing controller still answers
                // ret 0.
                callback.ret = 0;

                final ExternalController externalController = webView.getExternalController();
                if (!EmptyUtils.isEmpty2(externalController)) {
                    Objects.requireNonNull(externalController);
                    if (!EmptyUtils.isEmpty2(null)) {
                        String userId = param.userId;
                        throw null;
                    }
                }
            } else {
                callback.ret = 2;
            }
        } else {
            callback.ret = 2;
        }
        // Single reply point for every branch, so each call produces exactly one callback.
        callback.onResult(webView, null);
    }

    @Override
    public String method() {
        return setCustomUserInfo.class.getSimpleName();
    }
}
