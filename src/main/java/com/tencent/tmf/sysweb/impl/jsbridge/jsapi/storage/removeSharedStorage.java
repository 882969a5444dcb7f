/*
 * Deletes one key from the preferences file named "tmf_android_component.dat" on behalf of the
 * page, then replies with no payload. A missing parameter object or an empty key sets error code 2
 * and a message on the callback instead of touching storage. Exactly one reply is sent on either
 * path.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

public class removeSharedStorage extends JsApi
{
    @Override
    public String method()
    {
        return removeSharedStorage.class.getSimpleName();
    }

    public InnerParam param = null;

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback)
    {
        this.param = BaseParams.fromJson(params, InnerParam.class);
        if (!EmptyUtils.isEmpty2(this.param) && !TextUtils.isEmpty(this.param.key))
        {
            Context ctx = webView.getContext();

            // The file is opened directly by name in private mode rather than through AppUtils.
            SharedPreferences sp =ctx.getSharedPreferences("tmf_android_component.dat",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(this.param.key);
            // commit writes synchronously, so the key is gone before the reply below reaches the
            // page.
            editor.commit();

        }
        else
        {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        }
        callback.onResult(webView);
    }

    public class InnerParam
    {
        public String key;
    }
}
