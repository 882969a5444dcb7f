/*
 * Opens a URL from the page in the system's default browser through ActivityUtils, using the
 * Activity behind the WebView's context. A null parameter object or an empty url sets error code 2
 * and a message instead. Either way, exactly one empty reply is sent at the end.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.app.Activity;
import android.content.Context;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.ActivityUtils;
import app.core2.EmptyUtils;
import app.util2.AppUtils;

import app.settings3.WebViewInterface;

/**
 * @Description: 打开系统默认浏览器打开url
 */
/**
 * @Description: 跳转
 */
public class openDefaultBrowser extends JsApi
{

    @Override
    public String method()
    {
        return openDefaultBrowser.class.getSimpleName();
    }

    public class InnerParam
    {
        public String url;

        private InnerParam()
        {
        }
    }

    /**
     * This field is replaced on each call and holds the most recent request.
     */
    private InnerParam params;

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback)
    {
        this.params = BaseParams.fromJson(params, InnerParam.class);
       if (EmptyUtils.isEmpty2(this.params) || EmptyUtils.isStringEmpty(this.params.url))
       {
           callback.ret = 2;
           callback.errMsg = "tmfbridge:prase params error";
       }
       else
       {
           Context ctx = webView.getContext();
           Activity activity = AppUtils.getActivity(ctx);
           // The reply below is sent right after this call returns, not after the browser has
           // opened.
           ActivityUtils.openInBrowser(activity, this.params.url);
       }

        callback.onResult(webView);
    }
}
