/*
 * Reports which JS APIs the current WebView supports: handle parses an apiList array and, for each
 * name, asks the WebView's JS controller to find a registered API, recording true or false in a
 * map that is serialized back to the page.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi;

import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import java.util.HashMap;
import java.util.Map;

import app.core2.EmptyUtils;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * 检查当前环境是否支持相应的jsapi接口
 */
public class checkJsApi extends JsApi {

    @Override
    public void handle(WebViewInterface webview, String jsonParams, CallbackH5 callback) {
        param = BaseParams.fromJson(jsonParams, InnerParam.class);
        checkJsApi.InnerResult result = null;
        // A missing, null or empty apiList sets ret 2 and leaves result null, so the page gets
        // null data.
        if (EmptyUtils.isEmpty(param)
                || param.apiList == null || param.apiList.length == 0) {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        } else {
            result = new InnerResult();
            for (String api : param.apiList) {
                // Empty names are skipped and get no entry; duplicates collapse into one map key,
                // e.g. ["a", "a", ""] yields a single entry for a.
                if (TextUtils.isEmpty(api)) {
                    continue;
                }
                if (EmptyUtils.isNotEmpty(webview.getJsController().findJsApi(api))) {
                    result.checkResult.put(api, true);
                } else {
                    result.checkResult.put(api, false);
                }
            }
        }
        callback.onResult(webview, EmptyUtils.isEmpty(result) ? null : JsonSerializer.getInstance().toJson(result));
    }

    @Override
    public String method() {
        return checkJsApi.class.getSimpleName();
    }

    /**
     * Holds the params parsed by the latest call; overwritten each time handle runs.
     */
    private InnerParam param;

    public class InnerParam {
        public String[] apiList;

        private InnerParam() {}
    }

    public class InnerResult {
        public Map<String, Boolean> checkResult = new HashMap<>();

        private InnerResult() {}
    }
}
