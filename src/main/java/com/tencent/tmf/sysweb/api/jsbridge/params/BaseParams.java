/*
 * Base for bridge parameter objects: holds the reply callback and offers a static JSON-to-class
 * parser that yields null instead of throwing.
 */
package com.tencent.tmf.sysweb.api.jsbridge.params;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;

import json.JsonSerializer;

import app.core2.EmptyUtils;

import app.log3.TextBuilders;

public class BaseParams {

  public static <T> T fromJson(String jsonData, Class<T> targetClass) {

    if (EmptyUtils.isEmpty(targetClass) || TextUtils.isEmpty(jsonData)) {
      Log.w("SafeWeb", "【JsCallNative】无法解析Json：" + jsonData);
      return null;
    }

    T t = null;

    // Any parse error, including runtime ones, is logged and leaves the result null.
    try {
      t = JsonSerializer.getInstance().parse(jsonData, targetClass);
    } catch (Throwable e) {
      Log.e("SafeWeb", TextBuilders.newBuilder("【JsCallNative】解析Json异常：").append(e.getMessage()).toString());
    }

    return t;

  }

  public CallbackH5 mCallback;

}
