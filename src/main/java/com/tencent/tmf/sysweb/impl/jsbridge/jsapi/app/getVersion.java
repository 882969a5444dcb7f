/*
 * Returns the app's versionName to the page as a JSON object keyed version. A lookup failure sets
 * ret 2 with the exception message.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * getVersion 获取当前app的版本号
 */
public class getVersion extends JsApi {


    @Override
    public void handle(WebViewInterface webview, String jsonParams, CallbackH5 callback) {
        ResultData result = null;
        String version = null;
        try {
            Context context = webview.getContext().getApplicationContext();
            // versionName is the display string, unlike the integer versionCode used by getBuild.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            callback.ret = 2;
            callback.errMsg = e.getMessage();
        }

        result = new ResultData();
        if (!TextUtils.isEmpty(version)) {
            result = new ResultData();
            result.version = version;
        }
        // A ResultData is always serialized, so on failure or an empty versionName the page still
        // gets an object, with version left null.
        callback.onResult(webview, JsonSerializer.getInstance().toJson(result));
    }

    @Override
    public String method() {
        return getVersion.class.getSimpleName();
    }

    public class ResultData {
        public String version;
    }
}
