/*
 * Handles the bridge method iOA_closeH5 by finishing the Activity that hosts the web view, then
 * always answers the callback.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window;

import android.app.Activity;
import android.content.Context;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.settings3.WebViewInterface;

/**
 * 关闭当前的容器
 */
public class closeContainer extends JsApi
{

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback)
    {
        // finish当前的容器。
        try
        {
            // Only an Activity context can be finished; any other context leaves the screen open.
            // A thrown error is swallowed so the callback below still runs.
            Context mContext = webView.getContext();
            if (mContext instanceof Activity)
            {
                ((Activity) mContext).finish();
            }
        }catch(Throwable throwable)
        {
            // ignore
        }
        callback.onResult(webView);
    }

    @Override
    public String method()
    {
        return "iOA_closeH5";
    }
}
