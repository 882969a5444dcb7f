/*
 * Parses one call from the page into the function name, the params as text, and a CallbackH5
 * holding sessionId and funcId. isValid tells whether the call can be dispatched.
 */
package com.tencent.tmf.sysweb.api.jsbridge.params;

import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;

import org.json.JSONObject;

/**
 * One call from the page, as the bridge script sends it after "#js_invoke#":
 * {"funcName":"...", "params":{...}, "sessionId":"...", "funcId":1}.
 */
public class JsCallParams extends BaseParams {

  public String funcName;
  public String paramStr;

  public static JsCallParams fromJson(String json) {
    try {
      JSONObject obj = new JSONObject(json);
      JsCallParams params = new JsCallParams();
      // The null fallback gives null rather than an empty string when the key is missing.
      params.funcName = obj.optString("funcName", null);
      Object args = obj.opt("params");
      // Both a missing key and a JSON null give null. A nested object becomes its JSON text, and a
      // string value becomes its plain text.
      params.paramStr = args == null || args == JSONObject.NULL ? null : args.toString();
      CallbackH5 callback = new CallbackH5();
      callback.sessionId = obj.optString("sessionId", null);
      // optInt gives 0 when funcId is missing or is not a number.
      callback.funcId = obj.optInt("funcId");
      params.mCallback = callback;
      return params;
    } catch (Throwable e) {
      return null;
    }
  }

  public boolean isValid() {
    // fromJson always sets mCallback, so on parsed calls this in effect checks only that funcName
    // is non-empty.
    return !TextUtils.isEmpty(funcName) && mCallback != null;
  }
}
