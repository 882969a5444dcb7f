/*
 * Copies a string from the page onto the system clipboard: handle parses the data field, wraps it
 * as plain-text ClipData and sets it as the primary clip. The reply carries no result data; only
 * ret and errMsg tell success from failure.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

/**
 * 设置剪切板的内容
 */
public class setClipboardData extends JsApi {

    @Override
    public void handle(WebViewInterface webview, String jsonParams, CallbackH5 callback) {
        params = BaseParams.fromJson(jsonParams, InnerParam.class);
        // Missing params or empty data set ret 2 and leave the clipboard unchanged.
        if (EmptyUtils.isEmpty2(params) || EmptyUtils.isStringEmpty(params.data)) {
            callback.ret = 2;
            callback.errMsg = "tmfbridge:prase params error";
        } else {
            Context context = webview.getContext();
            String data = params.data;
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The first argument is the clip's user-visible label, not its content.
            ClipData clip = ClipData.newPlainText("setClipboardData", data);
            clipboard.setPrimaryClip(clip);
        }
        // Called on both branches, so the page always gets a reply.
        callback.onResult(webview);
    }

    @Override
    public String method() {
        return setClipboardData.class.getSimpleName();
    }

    private InnerParam params;

    public class InnerParam {
        public String data;

        private InnerParam() {}
    }
}
