/*
 * Handles the shareApp H5 bridge call by parsing its JSON parameters, making sure the web view's
 * lifecycle controller holds a Navigator, and forwarding the raw parameter string to a share
 * implementation loaded by reflection. That implementation's string result is relayed to the H5
 * callback through a ResultCallback adapter. If the implementation class cannot be loaded or the
 * call throws, the callback gets ret 2 and the exception message instead.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.share;

import android.content.Context;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;
import app.lifecycle.LifecycleComponent;
import app.settings3.WebViewInterface;
import app.util2.AppUtils;

import navigation.Navigator;

/**
 * 分享内容到APP
 */
public class shareApp extends JsApi
{

    @Override
    public String method()
    {
        // Yields "shareApp", matching the class name exactly.
        return shareApp.class.getSimpleName();
    }

    public InnerParam param = null;

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 callback)
    {
        // Overwritten on every call; the share call below receives the raw params string, not this
        // parsed object.
        this.param = BaseParams.fromJson(params, InnerParam.class);
        // Runs outside the try, so a controller that is not a LifecycleComponent throws a
        // ClassCastException to the caller.
        LifecycleComponent lifecycle = (LifecycleComponent) webView.getExternalController();
        Navigator imageutil = lifecycle.imageLoader;
        // Creates the Navigator lazily and stores it back, so later calls on the same controller
        // reuse it.
        if (EmptyUtils.isEmpty2(imageutil))
        {
            imageutil = new Navigator();
            lifecycle.imageLoader = imageutil;
        }
        Context context = webView.getContext();
        ResultCallback resultCallback = new ResultCallback<String>()
        {
            @Override
            public void onResult(String result)
            {
                callback.onResult(webView, result);
            }
        };

        // invoke the share implementation reflectively, only if it is on the classpath
        try
        {
            // Throws if the class is absent, which skips invokeMethod and goes to the catch
            // branch.
            Class.forName("com.tencent.tmf.share.impl.jsapi.ShareJsApiImpl");
            AppUtils.invokeMethod("com.tencent.tmf.share.impl.jsapi.ShareJsApiImpl", "share",
                    new Class[]{Context.class, String.class, ResultCallback.class}, null,
                    new Object[]{context, params, resultCallback}, 1);
        }
        catch (Throwable e)
        {
            // Every failure, including a missing class, reports ret 2 with the throwable's
            // message.
            callback.ret = 2;
            callback.errMsg = e.getMessage();
            callback.onResult(webView);
        }
    }

    public class InnerParam
    {
        public String imgUrl;
        public String title;
        public String desc;
        public String link;
        public String appKeys;

    }

    public class InnerResult
    {
        public String error;
    }
}
