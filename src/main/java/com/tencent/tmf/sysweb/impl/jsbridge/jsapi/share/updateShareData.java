/*
 * Accepts updated share content from the page, parses it into the public param field and replies
 * at once with no payload.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.share;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.settings3.WebViewInterface;

/**
 * 更新分享内容
 */
public class updateShareData extends JsApi
{

    @Override
    public String method()
    {
        return updateShareData.class.getSimpleName();
    }
    public InnerParam param = null;

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 callback)
    {
        // Parsing happens before the reply, so param already holds the latest content when the
        // page receives the callback.
        this.param = BaseParams.fromJson(params, InnerParam.class);
        callback.onResult(webView);
    }

    public class InnerParam
    {
        public String imgUrl;
        public String title;
        public String desc;
        public String link;
        /**
         * appKeys is an array here, unlike the single string in shareApp's parameters.
         */
        public String[] appKeys;

    }

    public class InnerResult
    {
        public String error;
    }
}
