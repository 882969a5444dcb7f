/*
 * Launches another app from the page, either by package name or by URL. handle parses both fields,
 * prefers the package's launch intent, falls back to an ACTION_VIEW intent for url_android, and
 * starts it in a new task. Errors set ret 2 with a message and still send a reply.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * 用于拉起App
 */
public class openApp extends JsApi {

    public InnerParam param;

    @Override
    public void handle(WebViewInterface webview, String jsonParams, CallbackH5 callback) {
        param = BaseParams.fromJson(jsonParams, InnerParam.class);
        InnerResult resultData = new InnerResult();
        // Params are rejected only when both url_android and packageName_android are empty; either
        // one on its own is enough.
        if (EmptyUtils.isEmpty(param)
                || (TextUtils.isEmpty(param.url_android) && TextUtils.isEmpty(param.packageName_android))) {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        } else {
            PackageManager pm = webview.getContext().getPackageManager();
            // getLaunchIntentForPackage yields null for a package that is not installed or has no
            // launcher activity, which sends control to the URL fallback.
            Intent launchIntent = TextUtils.isEmpty(param.packageName_android)
                    ? null : pm.getLaunchIntentForPackage(param.packageName_android);
            // Reached when a package is given but cannot be launched and no URL exists, e.g. only
            // a package name for an app that is not installed; replies early with app not found.
            if (EmptyUtils.isEmpty(launchIntent) && TextUtils.isEmpty(param.url_android)) {
                callback.errMsg = "tmfbridge:app not found";
                callback.ret = 2;
                callback.onResult(webview, JsonSerializer.getInstance().toJson(resultData));
                return;
            }
            if (EmptyUtils.isEmpty(launchIntent)) {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.url_android));
                resultData.url = param.url_android;
            } else {
                resultData.packageName = param.packageName_android;
            }

            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the WebView's context may not be an
                // Activity, and starting an activity from a non-Activity context without it
                // throws.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webview.getContext().startActivity(launchIntent);
                resultData = new InnerResult();
            } catch (Throwable e) {
                callback.ret = 2;
                callback.errMsg = e.getMessage();
            }
        }
        callback.onResult(webview, EmptyUtils.isEmpty(resultData) ? null : JsonSerializer.getInstance().toJson(resultData));
    }

    @Override
    public String method() {
        return openApp.class.getSimpleName();
    }

    public class InnerParam {
        public String url_android;          // android URL
        public String packageName_android;  // android packageName

        private InnerParam() {}
    }

    public class InnerResult {
        public String url;
        public String packageName;
    }
}
