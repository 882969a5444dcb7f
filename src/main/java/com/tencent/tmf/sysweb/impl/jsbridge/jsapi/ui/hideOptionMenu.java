/*
 * Hides the title-bar option menu of the page's host by setting the menu view to GONE. The
 * OptionMenuController comes from the LifecycleComponent's loader slot. When that slot is empty,
 * the handler replies with error code 2 and a "not init" message and changes nothing.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.view.View;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.core2.EmptyUtils;
import app.lifecycle.LifecycleComponent;

import app.settings3.WebViewInterface;

import titlebar.OptionMenuController;

public class hideOptionMenu extends JsApi
{

    @Override
    public String method()
    {
        return hideOptionMenu.class.getSimpleName();
    }

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 call)
    {
        LifecycleComponent lifecycle = (LifecycleComponent) webView.getExternalController();
        OptionMenuController controller = lifecycle.loader;
        if (EmptyUtils.isEmpty2(controller))
        {
            call.ret = 2;
            call.errMsg = "system:optionmenu controller not init";
            call.onResult(webView);
            return;
        }
        // GONE removes the view from layout, not just from sight.
        controller.menuView.setVisibility(View.GONE);
        call.onResult(webView);
    }
}
