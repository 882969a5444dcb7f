/*
 * Dismisses the loading dialog opened by showLoading, finding that API's registered instance by
 * its simple class name. Only a dialog that exists and is showing is dismissed; the page always
 * gets an empty reply.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.settings3.WebViewInterface;

/**
 * 隐藏Loading
 */
public class hideLoading extends JsApi
{

    @Override
    public String method()
    {
        return hideLoading.class.getSimpleName();
    }


    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 call)
    {
        // The cast assumes the API registered under this name is a showLoading.
        showLoading showLoading = (showLoading) webView.getJsController().findJsApi(showLoading.class.getSimpleName());

        if (showLoading.mAlertDialog != null && showLoading.mAlertDialog.isShowing())
        {
            showLoading.mAlertDialog.dismiss();
        }
        call.onResult(webView);
    }

}
