/*
 * Shows an Android toast for a bridge call. The JSON params are parsed into InnerParam and the
 * duration is raised to at least 2 seconds. The callback is answered in every case, with ret 2 and
 * an error message when parsing fails.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.widget.Toast;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

/**
 * 显示Toast，参数为title、detail和duration（展示时长秒数），
 * 展示时长小于2秒时按2秒处理
 */
public class showToast extends JsApi
{

    public class InnerParam
    {
        public String title;
        public String detail;
        public double duration;
    }

    public InnerParam param = null;

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback)
    {
        param = BaseParams.fromJson(params, InnerParam.class);
        if (EmptyUtils.isEmpty(param))
        {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
        } else
        {// toast显示逻辑的一些校验
            // Values under 2 become 2, so 0.5 turns into 2 while 3.7 is kept.
            param.duration = (param.duration < 2) ? 2 : param.duration;
            // The cast binds before the multiplication, so a duration of 3.7 passes 3000 and 2
            // passes 2000.
            Toast.makeText(webView.getContext(), param.detail, (int) param.duration * 1000).show();
        }
        callback.onResult(webView);
    }

    @Override
    public String method()
    {
        return showToast.class.getSimpleName();
    }

}
