package com.tencent.tmf.sysweb.api.jsbridge.jsapi;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.params.JsCallParams;

import app.core2.EmptyUtils;

import app.settings3.WebViewInterface;

/**
 * JsBridge处理接口
 */
public abstract class JsApi {

  /**
   * @return 约定方法名称
   * @see #accept(WebViewInterface, JsCallParams)
   */
  public abstract String method();

  /**
   * 判断请求是否有效，并执行回调。
   *
   * @param webView        当前webview
   * @param jsCallerParams js调用参数
   * @return false表示方法名不匹配，其余情况返回true
   */
  public boolean accept(WebViewInterface webView, JsCallParams jsCallerParams) {

    // Missing or invalid params still return true, the same result as a handled call, though
    // handle never runs.
    if (EmptyUtils.isEmpty(jsCallerParams) || !jsCallerParams.isValid()) {
      Log.e("SafeWeb", "【JsCallNative】js call native param is not valid ");
      return true;
    }

    // TextUtils.equals treats two nulls as equal, so a null method() matches a null funcName.
    if (!TextUtils.equals(method(), jsCallerParams.funcName)) {
      return false;
    }

    // handle receives paramStr as the raw, unparsed string.
    handle(webView, jsCallerParams.paramStr, jsCallerParams.mCallback);

    return true;

  }

  /**
   * jsbridge实现回调方法
   *
   * @param webView  当前webview
   * @param paramStr 请求参数
   * @param callback 请求回调
   */
  public abstract void handle(WebViewInterface webView, String paramStr, CallbackH5 callback);

}
