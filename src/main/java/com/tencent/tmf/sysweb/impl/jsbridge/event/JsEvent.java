/*
 * Base for JS events pushed to a WebView: sendEvent asks the subclass for its event name and
 * payload, then broadcasts both through the WebView's JS controller.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.event;

import androidx.annotation.NonNull;

import app.adapter.JsonParams;

import app.settings3.WebViewInterface;

/**
 * 广播JS事件的抽象基类
 */
public abstract class JsEvent {

    /**
     * 向WebView广播JS事件
     */
    public void sendEvent(@NonNull WebViewInterface webview) {
        webview.getJsController().broadcastJsEvent(event(), handle(webview));
    }

    /**
     * JS事件定义，子类实现
     */
    public abstract String event();


    /**
     * JS事件处理逻辑，子类实现
     */
    public abstract JsonParams handle(@NonNull WebViewInterface webview);
}
