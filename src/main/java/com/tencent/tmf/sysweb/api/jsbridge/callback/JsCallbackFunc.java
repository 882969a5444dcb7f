/*
 * Delivers a result to a web page. The method serializes this object to a JSON base, merges the
 * caller's data keys into that base, and then posts a JavaScript call onto the web view's handler.
 * If the web view is empty, nothing is sent. A serialization or parsing failure is only logged, so
 * the page gets no callback.
 */
package com.tencent.tmf.sysweb.api.jsbridge.callback;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

import app.log3.TextBuilders;

import json.JsonSerializer;

public class JsCallbackFunc {

    public String sessionId;
    public int funcId;


    // CalllbackH5回调方法
    public void callbackJs(final WebViewInterface webView, String data) {
        try {
            if (EmptyUtils.isEmpty2(webView)) {
                return;
            }

            // The object's own JSON forms the base that the keys from data are merged into.
            final String  jsonStr = JsonSerializer.getInstance().toJson(this);

            final JSONObject jsonObject = new JSONObject(jsonStr);

            if (EmptyUtils.isEmpty2(jsonObject)) {
                return;
            }

            if (!TextUtils.isEmpty(data)) {
                // data must be a JSON object string; an array or malformed text throws here, and
                // no callback reaches the page.
                JSONObject jsonData = new JSONObject(data);

                if (!EmptyUtils.isEmpty2(jsonData)) { // 将data数据合并到jsonObject中
                    Iterator<String> iter = jsonData.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        Object obj = jsonData.get(key);
                        // A key already present in the base is overwritten by the value from data.
                        jsonObject.put(key, obj);
                    }
                }
            }

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    String url = String.format("javascript:handleMessageFromTcs('onCallback', %s)", jsonObject.toString());
                    webView.loadUrl(url);

                    Log.i("SafeWeb", "【CallbackH5】callback result: " + jsonObject.toString());
                }
            };

            // Posting makes loadUrl run on the web view's handler thread rather than on the
            // caller's thread.
            webView.getHandler().post(runnable);
        } catch (Throwable exc) {
            Log.e("SafeWeb", TextBuilders.newBuilder("【CallbackH5】callback exception: ").append(exc.getMessage()).toString());
        }
    }
}
