/*
 * Contract for calling page JavaScript from native code, registering JsApi handlers by class or by
 * instance, finding them by method name, and broadcasting events to pages.
 */
package com.tencent.tmf.sysweb.api.jsbridge.controller;

import android.webkit.ValueCallback;

import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.adapter.JsonParams;

public interface IJsController {
    void nativeCallJs(String method, ValueCallback<String> callback, String... args);
    void addJsApi(Class<? extends JsApi> jsApi);
    void addJsApi(JsApi jsApi);
    JsApi findJsApi(String method);

    void nativeCallJs(String method);

    void nativeCallJs(String method, String... args);

    void broadcastJsEvent(String event, JsonParams jsonParams);
}
