/*
 * Reports connectivity to the page: handle probes NetworkUtils, stores the outcome in the public
 * fields, then serializes this object itself as the event data. Because the fields are the
 * payload, their names become the JSON keys the page reads.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.event;

import androidx.annotation.NonNull;

import app.adapter.JsonParams;
import app.adapter.JsonParamsBuilder;

import app.core2.NetworkUtils;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * 网络状态监听JS事件
 * <p>
 * 网络状态改变时触发该接口，返回值如下：
 * <p>
 * {
 * isConnected:true,                            当前是为已联网
 * networkType: 'wifi'                          网络类型 {wifi,cellular,none}
 * }
 */
public class onNetworkStatusChange extends JsEvent {

    public String networkType;
    public boolean isConnected;

    @Override
    public String event() {
        return onNetworkStatusChange.class.getSimpleName();
    }

    @Override
    public JsonParams handle(@NonNull WebViewInterface webview) {
        // 判断是否有网络
        isConnected = NetworkUtils.isConnected(webview.getContext());
        // Three outcomes: no connection gives none; wifi is checked before mobile; a connection
        // that is neither wifi nor mobile also reports none, e.g. isConnected true with
        // networkType none.
        if (!isConnected)
            networkType = "none";
        else {
            // 判断当前连接的是否为wifi
            if (NetworkUtils.isWifi(webview.getContext())) {
                networkType = "wifi";
            } else if (NetworkUtils.isMobile(webview.getContext())) {
                networkType = "cellular";
            } else {
                networkType = "none";
            }
        }

        return new JsonParamsBuilder()
                .setData(JsonSerializer.getInstance().toJson(this))
                .build();
    }
}
