/*
 * Sets the host title bar's text and colour from the page. The TitleController comes from the
 * LifecycleComponent's sessionStore slot. A null parameter object or a missing controller sets
 * error code 2 and a message instead. Exactly one empty reply is sent at the end on every path.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.graphics.Color;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.lifecycle.LifecycleComponent;

import app.settings3.WebViewInterface;

import titlebar.TitleController;

public class setTitle extends JsApi
{

    @Override
    public String method()
    {
        return setTitle.class.getSimpleName();
    }


    public InnerParam params = null;

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 callback)
    {
        this.params = BaseParams.fromJson(params, InnerParam.class);
        if (EmptyUtils.isEmpty2(this.params))
        {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        }
        else
        {
            LifecycleComponent lifecycle = (LifecycleComponent) webView.getExternalController();
            TitleController controller = lifecycle.sessionStore;
            if (EmptyUtils.isEmpty2(controller))
            {
                callback.ret = 2;
                callback.errMsg = "system:error happen when invoke setTitle";
            }
            else
            {
                try
                {
                    // The text is set before the colour is parsed, so a null or unparseable
                    // titleColor such as "#GG0000" throws after the title has already changed. The
                    // exception is only printed, and the reply carries no error code.
                    controller.titleView.setText(this.params.title);
                    controller.titleView.setTextColor(Color.parseColor(this.params.titleColor));
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }
        callback.onResult(webView);
    }

    public class InnerParam
    {
        public String title;
        /**
         * A colour string as accepted by Color.parseColor, for example "#FF0000" or "#80FF0000".
         */
        public String titleColor;
    }


}
