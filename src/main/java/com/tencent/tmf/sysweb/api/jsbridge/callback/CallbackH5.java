/*
 * Carries one JS call's status back to the page. Both onResult forms end in callbackJs of the
 * parent class, and the one-argument form sends no data.
 */
package com.tencent.tmf.sysweb.api.jsbridge.callback;

import app.settings3.WebViewInterface;

/**
 * The page's callback for one call: ret (see ErrorCode) and errMsg travel with sessionId and funcId
 * back to the page, merged with the result data.
 */
public class CallbackH5 extends JsCallbackFunc {

    /**
     * Stays ErrorCode.ERROR_NONE unless a handler sets it.
     */
    public int ret = ErrorCode.ERROR_NONE;
    public String errMsg;

    public void onResult(WebViewInterface webView) {
        // Passes null data, so only the status fields travel to the page.
        onResult(webView, null);
    }

    public void onResult(WebViewInterface webView, String data) {
        callbackJs(webView, data);
    }
}
