/*
 * Adapts the platform WebChromeClient to the WebViewHost interface; setWebViewDelegate supplies
 * the WebViewInterface that the other callbacks read. Console messages double as the
 * JavaScript-to-native channel: bridge messages are parsed into JsCallParams and sent to a JsApi
 * found by function name, and the page gets an error callback when no API accepts them.
 * Geolocation and file-chooser requests go through the external controller's permission prompter
 * and file-chooser launcher, and page-load progress drives the engine's indicator view.
 * setWebViewDelegate must be called before these callbacks, because most of them dereference the
 * delegate without a null check.
 */
package com.tencent.tmf.sysweb.api.webview.webchromeclient;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import app.filechooser.FileChooserDialogLauncher;
import app.filechooser.SingleUriCallback;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.JsCallParams;
import com.tencent.tmf.sysweb.impl.controller.filechooser.FileChooserDialogActivity;
import com.tencent.tmf.sysweb.impl.ui.widget.DefaultIndicatorView;

import callbacks.ControllerDelegate;
import app.provider.FileChooserProvider;
import policy.ActionPolicy;

import indicator.IndicatorHolder;

import engine.WebEngine;

import app.core2.LogUtils;
import app.core2.EmptyUtils;
import app.core2.ResultCallback;

import app.settings3.WebViewInterface;

import app.webview2.WebViewHost;

import app.util2.AppUtils;

import app.log3.TextBuilders;

import app.permission2.Permission;
import app.permission2.PermissionState;

import permission.PermissionPrompter;

import app.lifecycle.LifecycleComponent;

import jsbridge.JsBridgeController;

/**
 * 使用Android原生类WebChromeClient实现的，兼容WebViewHost接口的类。
 */
public abstract class AbsSafeWebChromeClient extends WebChromeClient implements WebViewHost {

    /**
     * Null until setWebViewDelegate is called.
     */
    private WebViewInterface mWebView;

    /**
     * Logs every message, and for bridge messages also logs the length in chars and in bytes.
     * Bridge messages always return true, so WebView does not pass them on; other messages go to
     * the default handling.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage.message();

        if (AppUtils.isJsBridgeMessage(message)) {
            Log.i("SafeWeb", TextBuilders.newBuilder("【JsLog】receive data length(char): ")
                    .append(message.length())
                    .toString());
            // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
            // text counts more bytes than chars. For example, one Chinese character is 1 char but
            // 3 bytes.
            Log.i("SafeWeb", "【JsLog】receive data length(bytes): " + message.getBytes().length);
            AppUtils.logLong("SafeWeb", "【JsLog】receive data: " + message);
        } else {
            AppUtils.logLong("SafeWeb", "【JsLog】: " + message);
        }

        if (AppUtils.isJsBridgeMessage(message)) {


            // Only bridge messages that begin with this prefix are dispatched. Other bridge
            // messages are still consumed, with no reply to the page.
            if (message.startsWith("#js_invoke#")) {

                // 11 is the length of the #js_invoke# prefix, so json is the rest of the message;
                // for example, "#js_invoke#{...}" gives "{...}".
                String json = message.substring(11);
                // 转换成JsCallParams
                JsCallParams params = JsCallParams.fromJson(json);

                // Without a delegate or a JS controller the call is dropped and the page gets no
                // callback.
                JsBridgeController jsController = null;
                if (!EmptyUtils.isEmpty2(mWebView)) {
                    jsController = (JsBridgeController) mWebView.getJsController();
                }
                if (!EmptyUtils.isEmpty2(jsController)) {
                    if (EmptyUtils.isEmpty2(params)) {
                        Log.w("SafeWeb", "【JsCallNative】 js call native param is null");
                    } else {
                        // accepted stays false when no JsApi matches the name and also when the
                        // API's accept returns false. Both cases get the same error reply.
                        boolean accepted = false;
                        JsApi api = jsController.findJsApi(params.funcName);
                        if (!EmptyUtils.isEmpty2(api)) {
                            accepted = api.accept(jsController.webView, params);
                        } else {
                            Log.e("SafeWeb", TextBuilders.newBuilder("【JsCallNative】 can not find method - ")
                                    .append(params.funcName)
                                    .toString());
                        }
                        // 找不到或不接受时回调H5方法不存在
                        if (!accepted) {
                            // Replies to the page through the params' callback with ret 1 and
                            // errMsg system:function_not_exist. A missing callback or a failure
                            // inside onResult is logged at priority 6 (Log.ERROR) instead of being
                            // thrown.
                            try {
                                CallbackH5 callback = params.mCallback;
                                callback.ret = 1;
                                callback.errMsg = "system:function_not_exist";
                                callback.onResult(jsController.webView);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Log.println(6, "SafeWeb", "【CallbackH5】 callback exception happen: " + e);
                            }
                        }
                    }
                }
            }
            // jssdk 消息在这里拦截，不透传上层
            return true;
        }

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    /**
     * The state is fixed to ALLOW, so the runtime request in performGeolocationPermissions runs
     * directly. REJECT would deny the origin and ask WebView to remember that denial. Any
     * Throwable, such as a null delegate, falls back to the default implementation.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        try {
            ActionPolicy prompter = PermissionPrompter.obtain(mWebView.getExternalController());
            PermissionState state = PermissionState.ALLOW;
            if (state == PermissionState.REJECT) {
                callback.invoke(origin, false, true);
                return;
            } else if (state == PermissionState.ASK) {
                ((PermissionPrompter) prompter)
                        .showPermissionDialog(this.mWebView.getContext(), Permission.LOCATION, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                Boolean ok = false;
                                if (!EmptyUtils.isEmpty2(result)) {
                                    ok = (Boolean) result;
                                }
                                // When the dialog is refused, the geolocation callback is never
                                // invoked.
                                if (ok) {
                                    performGeolocationPermissions(origin, callback);
                                }
                            }
                        });
            } else {
                performGeolocationPermissions(origin, callback);
            }
        } catch (Throwable e) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Requests fine and coarse location, then grants or denies the origin to match. Retain is
     * always false, so WebView asks again on the next request from that origin.
     */
    private void performGeolocationPermissions(final String url, final GeolocationPermissions.Callback callback) {
        ((PermissionPrompter) PermissionPrompter.obtain(mWebView.getExternalController()))
                .requestPermissions(this.mWebView.getContext(), Permission.LOCATION,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
                        new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                Boolean ok = false;
                                if (!EmptyUtils.isEmpty2(result)) {
                                    ok = (Boolean) result;
                                }
                                if (ok) {
                                    callback.invoke(url, true, false);
                                } else {
                                    callback.invoke(url, false, false);
                                }
                            }
                        });
    }

    /**
     * Maps progress onto the indicator. At 0 it resets the indicator and cancels a running
     * animation; from 1 to 10 it shows a hidden indicator and starts the animation; from 11 to 94
     * it sets the progress; at 95 and above it sets the progress and sets state to 2. The casts
     * assume the controller is a LifecycleComponent, its ruleValidator is a WebEngine and the
     * indicator is a DefaultIndicatorView.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (!EmptyUtils.isEmpty2(mWebView) && !EmptyUtils.isEmpty2(mWebView.getExternalController())) {

            ControllerDelegate policy = ((LifecycleComponent) mWebView.getExternalController()).ruleValidator;

            if (!EmptyUtils.isEmpty2(policy)) {

                WebEngine engine = (WebEngine) policy;

                if (!EmptyUtils.isEmpty2(engine.indicatorHolder)) {
                    IndicatorHolder holder = engine.indicatorHolder;
                    if (newProgress == 0) {
                        DefaultIndicatorView indicatorView = (DefaultIndicatorView) holder.indicator;
                        indicatorView.currentProgress = 0.0F;
                        Animator animator = indicatorView.animator;
                        if (animator != null && animator.isStarted()) {
                            indicatorView.animator.cancel();
                        }
                    } else if (newProgress > 0 && newProgress <= 10) {
                        DefaultIndicatorView indicatorView = (DefaultIndicatorView) holder.indicator;
                        // Only a GONE indicator is restarted, so values of 3 and then 8 start the
                        // animation once, at 3.
                        if (indicatorView.getVisibility() == View.GONE) {
                            indicatorView.setVisibility(View.VISIBLE);
                            indicatorView.currentProgress = 0.0F;
                            indicatorView.startAnimation(false);
                        }
                    } else if (newProgress > 10 && newProgress < 95) {
                        holder.indicator.setProgress(newProgress);
                    } else {
                        holder.indicator.setProgress(newProgress);
                        ((DefaultIndicatorView) holder.indicator).state = 2;
                    }
                }
            }
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * Returns true on every path, including after an exception is logged. An empty or null result
     * is delivered as null.
     */
    @Override
    @RequiresApi(api = 21)
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        try {
            FileChooserProvider policy = FileChooserDialogLauncher.getInstance(mWebView.getExternalController());
            ((FileChooserDialogLauncher) policy).openChooser(
                    mWebView, fileChooserParams.getAcceptTypes(),
                    fileChooserParams.isCaptureEnabled(),
                    fileChooserParams.createIntent(),
                    new ResultCallback<Uri[]>() {
                        @Override
                        public void onResult(Uri[] result) {
                            if (EmptyUtils.isNotEmpty(result)) {
                                filePathCallback.onReceiveValue(result);
                            } else {
                                // Passing null instead of an empty array is how WebView is told
                                // the selection was cancelled.
                                filePathCallback.onReceiveValue(null);
                            }
                        }
                    });
        } catch (Throwable e) {
            LogUtils.logInfo("SafeWeb", "ShowFileChooser exception:", e);
        }

        return true;
    }

    /**
     * Single-file chooser. The request is handed to FileChooserDialogActivity through its static
     * fields, then that activity is started from the delegate's context. Nothing happens when
     * acceptType is empty.
     */
    @Override
    public void openFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        FileChooserProvider policy = FileChooserDialogLauncher.getInstance(this.mWebView.getExternalController());
        WebViewInterface webView = this.mWebView;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Uri uri = (Uri) result;
                filePathCallback.onReceiveValue(uri);
            }
        };
        FileChooserDialogLauncher launcher = (FileChooserDialogLauncher) policy;
        // The request goes through static fields instead of Intent extras, so a later request
        // overwrites the values of an earlier one.
        if (!EmptyUtils.isEmpty2(resultCallback) && !TextUtils.isEmpty(acceptType)) {
            FileChooserDialogActivity.source = webView.getUrl();
            FileChooserDialogActivity.permissionHandler = PermissionPrompter.obtain(webView.getExternalController());
            Context context = webView.getContext();
            SingleUriCallback uriCallback = new SingleUriCallback(launcher, resultCallback);
            try {
                FileChooserDialogActivity.resultCallback = uriCallback;
                FileChooserDialogActivity.acceptString = acceptType;
                FileChooserDialogActivity.captureMode = capture;
                // A failure to start the activity is swallowed, and in that case filePathCallback
                // is never called.
                context.startActivity(new Intent(context, FileChooserDialogActivity.class));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Must be called before any callback that reads the delegate.
     */
    @Override
    public void setWebViewDelegate(WebViewInterface webViewInterface) {
        mWebView = webViewInterface;
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        this.openFileChooser(filePathCallback, acceptType, "");
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        // Passes an empty accept type, which the three-argument version treats as no request, so
        // the activity is not started.
        this.openFileChooser(filePathCallback, "");
    }

    /**
     * Returns this object, which passes the instanceof WebChromeClient check in
     * AbsSafeWebView.setWebChromeClient.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return this;
    }
}
