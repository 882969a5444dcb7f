/*
 * Abstract handler that a subclass binds to a method name and answers through an IH5Callback.
 */
package com.tencent.tmf.sysweb.api.jsbridge.jsapi;

import app.belderel.IH5Callback;

public abstract class HostJsApi {

  public abstract String method();

  /**
   * 执行Jsbridge调用
   *
   * @param param 参数
   */
  public abstract void onJsCallNative(String param, IH5Callback iCallback);

}
