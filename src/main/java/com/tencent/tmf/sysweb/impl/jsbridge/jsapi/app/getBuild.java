/*
 * Returns the app's integer versionCode to the page as a string inside a JSON object keyed build.
 * A lookup failure sets ret 2 with the exception message.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.core2.EmptyUtils;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * 获取当前App内部版本号（整数）
 */
public class getBuild extends JsApi {
    @Override
    public void handle(WebViewInterface webview, String jsonParams, CallbackH5 callback) {
        ResultData result = null;
        String build = null;
        try {
            Context context = webview.getContext().getApplicationContext();
            // Uses the application context's own package name, so the value is this app's
            // versionCode, e.g. 42 becomes "42".
            build = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Throwable e) {
            callback.ret = 2;
            callback.errMsg = e.getMessage();
        }

        if (!TextUtils.isEmpty(build)) {
            result = new ResultData();
            result.build = build;
        }

        // result stays null when the lookup failed or gave an empty string, so null is sent
        // instead of JSON.
        callback.onResult(webview, EmptyUtils.isEmpty(result) ? null : JsonSerializer.getInstance().toJson(result));
    }

    @Override
    public String method() {
        return getBuild.class.getSimpleName();
    }

    public class ResultData {
        public String build;
    }
}
