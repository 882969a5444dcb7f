/*
 * Parses the page's request and always replies with a null payload. A null parse result gets the
 * same reply as a valid one.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.report;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.settings3.WebViewInterface;

/**
 * Accepts the page info call from H5; the report key is parsed but not reported.
 */
public class setPageInfo extends JsApi {

    public class InnerParam {
        public String reportKey;
    }

    /**
     * @param webView   the webview instance for new web app
     * @param params    parameter in the call
     * @param callback  use it for callback to webView
     */
    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback) {

        // The parsed value is not used after this line.
        InnerParam param = BaseParams.fromJson(params,InnerParam.class);

        callback.onResult(webView,null);
    }

    @Override
    public String method() {
        // Uses getClass(), so a subclass would report its own simple name instead of
        // "setPageInfo".
        return getClass().getSimpleName();
    }
}
