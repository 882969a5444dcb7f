/*
 * Shows a native two-button confirm dialog and replies with JSON holding clickedButtonIndex 1 for
 * OK or 0 for cancel. Both button labels are required; the title and message are optional. The
 * reply waits for a button tap, and the dialog cannot be closed any other way, so each shown
 * dialog yields one reply. Invalid parameters reply at once with error code 2 and the payload
 * "{}".
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

import json.JsonSerializer;

/**
 * 显示弹框
 *
 */
public class confirm extends JsApi
{

    @Override
    public String method()
    {
        return confirm.class.getSimpleName();
    }


    public InnerParam param = null;

    /**
     * 显示弹框
     *
     * @param call Callback对象
     */
    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 call)
    {
        param = BaseParams.fromJson(params, InnerParam.class);
        if (!EmptyUtils.isEmpty2(param) && !TextUtils.isEmpty(param.okButton) &&
                !TextUtils.isEmpty(param.cancelButton))
        {

            // One result object is shared by both button listeners; only one of them runs per
            // dialog.
            final InnerResult result = new InnerResult();
            Context context = webView.getContext();
            // Unlike alert, the builder receives the WebView's context directly, not the Activity
            // derived from it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(param.title).setMessage(param.message)
                    .setPositiveButton(param.okButton, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            result.clickedButtonIndex = 1;
                            call.onResult(webView, JsonSerializer.getInstance().toJson(result));
                        }
                    }).setNegativeButton(param.cancelButton, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // 0 is the cancel button, matching actionSheet's cancel value.
                    result.clickedButtonIndex = 0;
                    call.onResult(webView, JsonSerializer.getInstance().toJson(result));
                }
            }).setCancelable(false).create().show();
        }
        else
        {
            call.errMsg = "tmfbridge:prase params error";
            call.ret = 2;
            // The error payload here is "{}", whereas alert sends "".
            call.onResult(webView, "{}");
        }
    }

    public class InnerParam
    {
        public String title;
        public String message;
        public String okButton;
        public String cancelButton;
    }

    public class InnerResult
    {
        public int clickedButtonIndex;
    }


}
