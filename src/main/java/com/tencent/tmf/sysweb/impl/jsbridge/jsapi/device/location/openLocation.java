/*
 * Handles a page request to show a place from latitude, longitude, scale, name and address. It
 * rejects a null parse result with ret 2, requires the web view to have an external controller,
 * and answers ret 2 with "App not support!" when no map handler is available.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.location;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.settings3.WebViewInterface;

import java.util.Objects;

/**
 * App.openLocation
 * 处理 app.openLocation() 业务逻辑。
 * 若出错，则把 ret 和 errMsg 属性填上
 */
public class openLocation extends JsApi {

    /**
     * Place to show. No field is range-checked or required here.
     */
    public class InnerParam {
        public double latitude;
        public double longitude;
        public double scale;
        public String name;
        public String address;
    }
    /**
     * Last parsed request, overwritten by every call and shared across calls on one instance.
     */
    public InnerParam params = null;
    /**
     * @param webView   the webview instance for loading the web app
     * @param params    parameter in the call
     * @param callback  use it for callback to webView
     */
    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback) {
        this.params = BaseParams.fromJson(params,InnerParam.class);
        // Only a null parse result is rejected. Missing coordinates or labels pass this check.
        if( EmptyUtils.isEmpty2(this.params) ){
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
            callback.onResult(webView);
            return;
        }
        // Throws NullPointerException when the web view has no external controller.
        Objects.requireNonNull(webView.getExternalController());
        // no map location handler is available
        if(EmptyUtils.isEmpty2(null)){
            callback.ret = 2;
            callback.errMsg = "App not support!";
            callback.onResult(webView);
            return;
        }
        double latitude = this.params.latitude;
        double longitude = this.params.longitude;
        String name = this.params.name;
        String address = this.params.address;
        double scale = this.params.scale;
        throw null;
    }

    /**
     * Bridge method name, "openLocation".
     */
    @Override
    public String method() {
        return openLocation.class.getSimpleName();
    }
}
