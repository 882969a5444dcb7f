/*
 * Opens a full-size preview for the page. The handler needs at least one of `current` or `urls`,
 * and rejects a null parse result with ret 2. It requires a non-empty image handler from the
 * controller, passes both values to PhotoPreviewHandler.openPreview, and then reports success.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.image;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.lifecycle.LifecycleComponent;
import model.ImageOptions;
import app.settings3.WebViewInterface;
import image.preview.PhotoPreviewHandler;

/**
 * app.previewImage({
 *         current: '', // 当前显示图片的链接
 *         urls: [], // 需要预览的图片链接列表
 *       });
 */
public class previewImage extends JsApi {

    public class InnerParams {
        //查看大图的图片地址
        public String current ;
        public String[] urls;//需要预览的图片链接列表
    }

    /**
     * Last parsed request, overwritten on every call.
     */
    private InnerParams params;

    @Override
    public void handle(WebViewInterface webView, String paramsStr, CallbackH5 callback) {
        params = BaseParams.fromJson(paramsStr,InnerParams.class);
        // Rejects only when both inputs are empty. For example, current "" with urls ["a"] passes,
        // as does current "a" with no urls.
        if( EmptyUtils.isEmpty2(params) ||
                ( EmptyUtils.isStringEmpty(params.current) &&
                        EmptyUtils.isEmpty2(params.urls))) {
            callback.ret = 2;
            callback.errMsg = "tmfbridge:prase params error";
            callback.onResult(webView);
            return;
        }
        // Throws ClassCastException if the controller is not a LifecycleComponent.
        ImageOptions tracker = ((LifecycleComponent)webView.getExternalController()).tracker;
        if(EmptyUtils.isEmpty2(tracker)){
            callback.ret = 2;
            callback.errMsg = "App not support!";
            callback.onResult(webView);
            return;
        }
        ((PhotoPreviewHandler) tracker).openPreview(params.current, params.urls);

        // Reached only after openPreview returns, so the reply follows the preview request.
        callback.onResult(webView);
    }

    @Override
    public String method() {
        return previewImage.class.getSimpleName();
    }
}
