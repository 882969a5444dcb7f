/*
 * Tells the page whether an Android package is installed: handle parses packageName_android from
 * the JSON args, asks PackageManager for its application info, and replies with the package name
 * under url and a boolean installed flag. Missing params or an empty package name set ret 2 and
 * still reply, with installed false and url null.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * 判断App是否已经安装
 */
public class isAppInstalled extends JsApi {

    /**
     * Holds the params parsed by the latest call; overwritten each time handle runs.
     */
    public innerParam mParams;
    @Override
    public void handle(WebViewInterface webview, String jsonParams, CallbackH5 callback) {
        mParams = BaseParams.fromJson(jsonParams, innerParam.class);
        resultData resultData = new resultData();
        if (EmptyUtils.isEmpty(mParams) || TextUtils.isEmpty(mParams.packageName_android)) {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        } else {
            resultData.url = mParams.packageName_android;
            boolean installed = false;

            PackageManager packageManager = webview.getContext().getPackageManager();
            try {
                // getApplicationInfo throws NameNotFoundException for an unknown package, which
                // leaves installed false.
                installed = packageManager.getApplicationInfo(mParams.packageName_android, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            resultData.installed = installed;
        }
        callback.onResult(webview, JsonSerializer.getInstance().toJson(resultData));
    }

    @Override
    public String method() {
        return isAppInstalled.class.getSimpleName();
    }

    public class resultData {
        public boolean installed; //是否安装过(true/false）
        public String url;        //App地址(android:包名)
    }

    public class innerParam {
        public String packageName_android;          // android packageName
    }
}
