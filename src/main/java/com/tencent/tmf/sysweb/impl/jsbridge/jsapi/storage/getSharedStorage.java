/*
 * Reads values from component preferences for the page, accepting a single key, a list of keys, or
 * both. The parameters are parsed and validated, then each key is looked up through
 * AppUtils.getComponentPref with an empty-string default. The results are collected into an
 * InnerResult and serialized to JSON for a single reply. On invalid input, error code 2 and a
 * message are set on the callback and the reply carries a null payload.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.storage;

import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.util2.AppUtils;

import app.settings3.WebViewInterface;

import java.util.HashMap;
import java.util.Map;

import json.JsonSerializer;

public class getSharedStorage extends JsApi
{

    @Override
    public String method()
    {
        return getSharedStorage.class.getSimpleName();
    }

    public InnerParam param = null;

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback)
    {
        this.param = BaseParams.fromJson(params, InnerParam.class);
        InnerResult result = null;
        String response = null;
        if (!EmptyUtils.isEmpty2(this.param))
        {
            // Rejects a request that has neither a non-empty key nor a non-empty keys array; keys
            // such as [""] pass this check but add nothing to values.
            if (TextUtils.isEmpty(this.param.key) && (this.param.keys == null || this.param.keys.length == 0))
            {
                callback.errMsg = "tmfbridge:prase params error";
                callback.ret = 2;
            }
            else
            {
                result = new InnerResult();
                result.values = new HashMap<>();
                if (!TextUtils.isEmpty(this.param.key))
                {
                    // The single key is reported both in value and in values; a missing key comes
                    // back as "".
                    result.value = (String) AppUtils.getComponentPref(webView.getContext(), this.param.key, "");
                    result.values.put(this.param.key, result.value);
                }
                if (this.param.keys != null)
                {
                    // Example: key "a" with keys ["b", ""] gives values {"a": ..., "b": ...}; the
                    // empty entry is skipped, and a repeated key just overwrites the same map
                    // entry.
                    for (String key : this.param.keys)
                    {
                        if (!TextUtils.isEmpty(key))
                        {
                            String value = (String) AppUtils.getComponentPref(webView.getContext(), key, "");
                            result.values.put(key, value);
                        }
                    }
                }
            }
        }
        else
        {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        }
        // result is built only on valid input, so every error path sends a null response.
        if (!EmptyUtils.isEmpty2(result))
        {
            response = JsonSerializer.getInstance().toJson(result);
        }
        callback.onResult(webView, response);
    }

    public class InnerParam
    {
        public String[] keys;
        public String key;

        private InnerParam()
        {
        }
    }

    public class InnerResult
    {
        public String value;
        /**
         * Holds every looked-up key, including the single key when one was given.
         */
        public Map<String, Object> values;

        private InnerResult()
        {
        }
    }
}
