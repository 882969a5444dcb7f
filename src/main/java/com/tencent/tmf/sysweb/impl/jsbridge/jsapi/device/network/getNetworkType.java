/*
 * Reports the current connection type to the page as JSON `networkType`. Wi-Fi is checked first,
 * then mobile, and anything else is "none". The call never fails, and request params are ignored.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import json.JsonSerializer;
import app.settings3.WebViewInterface;

/**
 *  处理 app.getNetworkType() 业务逻辑。
 *  调用 callback.onResult() 回调给 WebView。返回格式
 *  ret:{
      *   "networkType":"wifi/cellular/none"
      * }
 */
public class getNetworkType extends JsApi {

    public class InnerResult {
        public String networkType;
    }

    /**
     * A network counts only if its info is non-null, available and connected. Wi-Fi wins when both
     * are up. For example, Wi-Fi present but disconnected with mobile connected gives "cellular".
     */
    public String getNetWorkConnectionType(Context pContext) {
        Context context = pContext;
        // Reading CONNECTIVITY_SERVICE through the instance still reads the static Context
        // constant.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(pContext.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netWorkInfo_MOBILE = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((netWorkInfo != null) && netWorkInfo.isAvailable() && (true == netWorkInfo.isConnected())) {
            return "wifi";
        } else if ((netWorkInfo_MOBILE != null) && netWorkInfo_MOBILE.isAvailable()
                && (true == netWorkInfo_MOBILE.isConnected())) {
            return "cellular";
        }else{
            return "none";
        }
    }

    @Override
    public void handle(WebViewInterface webView, String params, CallbackH5 callback) {
        InnerResult result = new InnerResult();
        // The system service is looked up from the web view's context.
        result.networkType = getNetWorkConnectionType(webView.getContext());
        // Replies with ret left unchanged and the serialized result as payload.
        callback.onResult(webView,JsonSerializer.getInstance().toJson(result));
    }

    @Override
    public String method() {
        return getNetworkType.class.getSimpleName();
    }
}
