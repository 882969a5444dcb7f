/*
 * Wifi connection event: handle reads the current connection info from the system WifiManager,
 * copies SSID, BSSID and RSSI into the public fields, and serializes this object as the payload.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.event;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import app.adapter.JsonParams;
import app.adapter.JsonParamsBuilder;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * Wifi连接时触发的JS事件
 */
public class onWifiConnected extends JsEvent {
    public int signalStrength;
    public String SSID;
    public String BSSID;

    @Override
    public String event() {
        return onWifiConnected.class.getSimpleName();
    }

    @Override
    public JsonParams handle(@NonNull WebViewInterface webview) {
        WifiManager wifiManager = (WifiManager) webview.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        SSID = wifiInfo.getSSID();
        BSSID = wifiInfo.getBSSID();
        // getRssi gives signal level in dBm, a negative number where values closer to zero mean a
        // stronger signal.
        signalStrength = wifiInfo.getRssi();
        return new JsonParamsBuilder()
                .setData(JsonSerializer.getInstance().toJson(this))
                .build();
    }
}
