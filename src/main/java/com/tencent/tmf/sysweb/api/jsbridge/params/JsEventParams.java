/*
 * Event parameters that broadcast their event name to the page by running a JavaScript call with a
 * JSON argument.
 */
package com.tencent.tmf.sysweb.api.jsbridge.params;

import org.json.JSONObject;

import app.settings3.WebViewInterface;

public class JsEventParams extends BaseParams {

  public String eventName;
  public String sessionId;

  public void brocastEvent(WebViewInterface view) {
    try {
      JSONObject param = new JSONObject();
      param.put("eventName", eventName);
      // Only eventName is sent; sessionId stays out of the payload.
      view.loadUrl(String.format("javascript:handleMessageFromTcs('event:broadcast', %s)", param.toString()));
    } catch (Throwable ignore) {}
  }

}
