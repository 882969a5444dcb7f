/*
 * Shows a loading dialog with a custom layout and replies to the page at once, without waiting for
 * the dialog to close. The dialog is kept in the public mAlertDialog field, where hideLoading
 * finds and dismisses it. Each call builds a new dialog and replaces the field, so hideLoading
 * only reaches the most recent one.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.resources.LayoutIds;
import app.util2.AppUtils;

import app.settings3.WebViewInterface;

/**
 * 显示Loading
 *
 */
public class showLoading extends JsApi
{
    @Override
    public String method()
    {
        return showLoading.class.getSimpleName();
    }

    public InnerParam param = null;

    public AlertDialog mAlertDialog;

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 call)
    {
        this.param = BaseParams.fromJson(params, InnerParam.class);
        Context context = webView.getContext();
        mAlertDialog = new AlertDialog.Builder(AppUtils.getActivity(context)).create();
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());

        // Back presses and outside taps can also close the dialog, apart from hideLoading.
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // This is set after show() because AlertDialog installs its own layout when first shown,
        // which would otherwise replace this one.
        mAlertDialog.setContentView(LayoutIds.layout_custom_loading);
        mAlertDialog.setCanceledOnTouchOutside(true);

        call.onResult(webView);
    }


    public class InnerParam
    {
        public String title;
        public String detail;
    }

}
