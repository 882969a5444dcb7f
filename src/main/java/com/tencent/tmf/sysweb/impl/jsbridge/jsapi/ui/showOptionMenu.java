package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.view.View;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.lifecycle.LifecycleComponent;

import titlebar.OptionMenuController;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

/**
 * 显示选项菜单
 */
public class showOptionMenu extends JsApi
{

    @Override
    public void handle(WebViewInterface webView, String params, final CallbackH5 callback)
    {
        LifecycleComponent controllerInterface = (LifecycleComponent) webView.getExternalController();
        OptionMenuController optionMenuController = controllerInterface.loader;
        // Without a loaded option menu controller the call fails with ret 2 and errMsg set. This
        // path reports the error through onResult before returning.
        if (EmptyUtils.isEmpty(optionMenuController))
        {
            callback.errMsg = "system:optionmenu controller not init";
            callback.ret = 2;
            callback.onResult(webView);
            return;
        }
        optionMenuController.menuView.setVisibility(View.VISIBLE);
        callback.onResult(webView);
    }

    @Override
    public String method()
    {
        return showOptionMenu.class.getSimpleName();
    }
}
