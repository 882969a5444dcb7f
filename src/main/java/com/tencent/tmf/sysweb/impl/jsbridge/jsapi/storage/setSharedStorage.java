/*
 * Stores values into component preferences for the page, taken from a single key/value pair, a map
 * of values, or both. After validation, the pair is written first and then each map entry, all
 * through AppUtils.putComponentPref. Every path sends exactly one reply with a null payload; a
 * rejected request also carries error code 2 and a message.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.storage;

import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.util2.AppUtils;

import java.util.Map;

import app.settings3.WebViewInterface;

public class setSharedStorage extends JsApi
{
    @Override
    public String method()
    {
        return setSharedStorage.class.getSimpleName();
    }

    public InnerParam param = null;

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback)
    {
        this.param = BaseParams.fromJson(params, InnerParam.class);
        if (!EmptyUtils.isEmpty2(this.param))
        {
            // Rejects the request only when the pair is incomplete and the map is null or empty;
            // an empty key or value alone is accepted if values has entries.
            if ((TextUtils.isEmpty(this.param.key) || TextUtils.isEmpty(this.param.value)) && (this.param.values == null || this.param.values
                    .isEmpty() || this.param.values.size() == 0))
            {
                callback.errMsg = "tmfbridge:prase params error";
                callback.ret = 2;
                callback.onResult(webView, null);
                // Returning here keeps the shared reply at the end from firing a second time.
                return;
            }
            else
            {
                // Example: key "a", value "" and values {"b": 1} pass validation, but only "b" is
                // stored because the pair is skipped here.
                if (!TextUtils.isEmpty(this.param.key) && !TextUtils.isEmpty(this.param.value))
                {
                    AppUtils.putComponentPref(webView.getContext(), this.param.key, this.param.value);
                }
                try
                {
                    if (this.param.values != null && !this.param.values.isEmpty() && this.param.values.size() > 0)
                    {
                        for (String key : this.param.values.keySet())
                        {
                            // Values are typed Object, so whatever type the JSON parser produced
                            // is handed to putComponentPref.
                            AppUtils.putComponentPref(webView.getContext(), key, this.param.values.get(key));
                        }
                    }
                }
                catch (Throwable t)
                {
                    // failures while storing the map entries are ignored
                }
            }
        }
        else
        {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        }
        callback.onResult(webView, null);
    }

    public class InnerParam
    {
        public String key;
        public String value;
        public Map<String, Object> values;
    }
}
