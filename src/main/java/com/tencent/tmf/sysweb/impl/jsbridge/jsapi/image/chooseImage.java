/*
 * Handles an image-picking request. The handler parses options and rejects a null parse result
 * with ret 2. It reads the image handler from the web view's controller and answers "App not
 * support!" when that handler is empty. It maps the sizeType and sourceType strings to
 * ImageOptions enums, confirms the handler is a PhotoPreviewHandler, and replies with success and
 * no payload.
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

import java.util.Objects;

/**
 * app.chooseImage({
 *         count: 9,
 *         sizeType: "original/compressed",
 *         sourceType: "album/camera",
 *         isSaveToAlbum : 1       //是否保存相册,0:否,1:是
 *       });
 */
public class chooseImage extends JsApi {

    /**
     * Picker options from the page. The mapping below reads only sizeType and sourceType.
     */
    public class InnerParams {
        public int count ;
        public String sizeType;
        public String sourceType;
        public int isSaveToAlbum;
    }

    /**
     * Last parsed options, overwritten on every call.
     */
    private InnerParams params;

    @Override
    public void handle(WebViewInterface webView, String paramsStr, CallbackH5 callback) {
        params = BaseParams.fromJson(paramsStr,InnerParams.class);
        if( EmptyUtils.isEmpty2(params) ) {
            callback.ret = 2;
            callback.errMsg = "tmfbridge:prase params error";
            callback.onResult(webView);
            return;
        }

        // Throws ClassCastException if the external controller is not a LifecycleComponent, and
        // NullPointerException if it is null.
        ImageOptions tracker = ((LifecycleComponent)webView.getExternalController()).tracker;
        if (EmptyUtils.isEmpty2(tracker)) {
            callback.ret = 2;
            callback.errMsg = "App not support!";
            callback.onResult(webView);
            return;
        }

        // Case-sensitive exact match on enum names. For example, "original" maps to original,
        // while "ORIGINAL" or a missing value stays nomal.
        ImageOptions.SizeType sizeType = ImageOptions.SizeType.nomal;
        if( ImageOptions.SizeType.original.name().equals(params.sizeType))
            sizeType = ImageOptions.SizeType.original;
        else if( ImageOptions.SizeType.compressed.name().equals(params.sizeType))
            sizeType = ImageOptions.SizeType.compressed;

        // Same rule as sizeType: "camera" maps to camera, and any other string or null stays
        // nomal.
        ImageOptions.SourceType sourceType = ImageOptions.SourceType.nomal;
        if( ImageOptions.SourceType.album.name().equals(params.sourceType))
            sourceType = ImageOptions.SourceType.album;
        else if( ImageOptions.SourceType.camera.name().equals(params.sourceType))
            sourceType = ImageOptions.SourceType.camera;

        // Throws ClassCastException if the tracker is not a PhotoPreviewHandler.
        Objects.requireNonNull((PhotoPreviewHandler) tracker);

        // Success reply with no payload.
        callback.onResult(webView);
    }

    @Override
    public String method() {
        return chooseImage.class.getSimpleName();
    }
}
