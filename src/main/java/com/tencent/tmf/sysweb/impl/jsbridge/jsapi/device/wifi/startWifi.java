/*
 * Turns Wi-Fi on through WifiManager if it is off, then always reports completion with no payload.
 * Request params are ignored.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.settings3.WebViewInterface;

public class startWifi extends JsApi {

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback) {

        WifiManager wifiManager = (WifiManager)webView.getContext().getSystemService(Context.WIFI_SERVICE);
        // The return value of setWifiEnabled is not checked, so the page gets the same reply
        // whether or not the system honoured the request.
        if(!wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);

        callback.onResult(webView);
    }

    @Override
    public String method() {
        return startWifi.class.getSimpleName();
    }
}
