/*
 * Contract for a bridge that is attached to a web view and receives calls made from page
 * JavaScript.
 */
package com.tencent.tmf.sysweb.api.jsbridge.controller;

import com.tencent.tmf.sysweb.api.jsbridge.params.JsCallParams;

import app.settings3.WebViewInterface;

public interface IJsBridge {
    void jsCallNative(JsCallParams callParams);
    void initJSBridge(WebViewInterface webView);
}
