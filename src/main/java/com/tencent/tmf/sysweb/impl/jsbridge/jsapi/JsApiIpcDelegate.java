/*
 * Forwards a JS API call to another process: handle looks up the binder for the named process and
 * sends the method name with the raw args, and the remote callback copies its code, message and
 * result into the H5 callback before replying. Any throwable during lookup or dispatch is logged
 * and answered with ret 1.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.core2.LogUtils;

import app.jsbridge.JsBridgeManager;

import app.belderel.IH5Callback;

import app.settings3.WebViewInterface;

/**
 * 支持跨进程通信的JsApi
 */
public class JsApiIpcDelegate extends JsApi {

    /**
     * 跨进程的进程名
     */
    private String process;

    /**
     * 跨进程的方法名，对应{@link #method()}
     */
    private String methodName;

    public JsApiIpcDelegate(String process, String methodName) {
        this.process = process;
        this.methodName = methodName;
    }

    @Override
    public void handle(WebViewInterface webview, String args, CallbackH5 callback) {
        try {
            // method() returns the name given to the constructor, so one delegate instance stands
            // for one remote API.
            JsBridgeManager.get().queryBinder(process).jsCallNative(method(), args, new IH5Callback.H5CallbackStub() {
                @Override
                public void onResult(int ret, String errMsg, String result) {
                    // Code and message are set first so they are in place when onResult is called.
                    callback.ret = ret;
                    callback.errMsg = errMsg;
                    callback.onResult(webview, result);
                }
            });
        } catch (Throwable throwable) {
            // JS API执行异常
            LogUtils.logError("SafeWeb", "JsApi跨进程通信异常：", throwable);
            callback.errMsg = "system:jsapi engin ipc exception";
            callback.ret = 1;
            callback.onResult(webview);
        }
    }

    /**
     * JS API定义
     */
    @Override
    public String method() {
        return methodName;
    }
}
