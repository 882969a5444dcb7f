/*
 * Event named after its own class that carries no payload: handle always returns null, so
 * sendEvent broadcasts the name with null params.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.event;

import androidx.annotation.NonNull;

import app.adapter.JsonParams;

import app.settings3.WebViewInterface;

/**
 * 页面历史返回事件
 */
public class onHistoryBack extends JsEvent {
    @Override
    public String event() {
        return onHistoryBack.class.getSimpleName();
    }

    @Override
    public JsonParams handle(@NonNull WebViewInterface webview) {
        return null;
    }
}
