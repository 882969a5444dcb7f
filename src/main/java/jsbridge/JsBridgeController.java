/*
 * Connects a WebView to native handlers in both directions. Each JsApi handler sits in a map keyed
 * by its method() name, and jsCallNative looks up the page's funcName there and passes the call to
 * that handler. If no handler is found, or the handler does not accept the call, the page's
 * callback gets an error. In the other direction, callJs builds a "javascript:" call string and
 * evaluates it on the main thread, and broadcastJsEvent dispatches a DOM event carrying JSON.
 * initJSBridge loads the bridge script into the held WebView and then sends it a sys:init message.
 */
package jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsBridge;
import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsController;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.JsCallParams;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app.getBuild;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app.getVersion;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app.isAppInstalled;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.app.openApp;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.checkJsApi;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.clipboard.setClipboardData;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.location.getLocation;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.location.openLocation;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.network.getNetworkType;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.wifi.startWifi;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.wifi.stopWifi;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.image.chooseImage;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.image.previewImage;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.report.setCustomUserInfo;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.report.setPageInfo;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.report.traceBeginPage;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.share.shareApp;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.share.updateShareData;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.storage.getSharedStorage;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.storage.removeSharedStorage;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.storage.setSharedStorage;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.actionSheet;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.alert;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.confirm;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.hideLoading;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.hideOptionMenu;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.openDefaultBrowser;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.scanQRCode;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.setTitle;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.showLoading;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.showOptionMenu;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui.showToast;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window.closeContainer;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window.closeContainers;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window.getContainerStack;

import app.adapter.JsonParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core2.LogUtils;
import app.core2.MainThreadUtils;
import app.core2.EmptyUtils;

import app.log3.TextBuilders;
import app.util2.AppUtils;
import app.settings3.WebViewInterface;

import bridgescript.BridgeScript;

public class JsBridgeController implements IJsController, IJsBridge {
    /**
     * Handlers keyed by the string each returns from method(). A HashMap put means a later
     * registration with the same name replaces the earlier handler, and lookups need an exact name
     * match.
     */
    public Map<String, JsApi> apis = new HashMap<String, JsApi>();
    /**
     * The one WebView used for every evaluation, and also the one passed to each handler's accept
     * and to error callbacks.
     */
    public WebViewInterface webView;

    /**
     * Registers the 35 built-in handlers, each a fresh instance. Because registration is keyed by
     * name, calling addJsApi later with an API that reports the same method() overrides the
     * built-in one.
     */
    public JsBridgeController (WebViewInterface webView) {
        this.webView = webView;
        addJsApi(new getBuild());
        addJsApi(new getVersion());
        addJsApi(new isAppInstalled());
        addJsApi(new openApp());
        addJsApi(new setClipboardData());
        addJsApi(new getLocation());
        addJsApi(new openLocation());
        addJsApi(new getNetworkType());
        addJsApi(new startWifi());
        addJsApi(new stopWifi());
        addJsApi(new chooseImage());
        addJsApi(new previewImage());
        addJsApi(new setCustomUserInfo());
        addJsApi(new setPageInfo());
        addJsApi(new traceBeginPage());
        addJsApi(new shareApp());
        addJsApi(new updateShareData());
        addJsApi(new getSharedStorage());
        addJsApi(new removeSharedStorage());
        addJsApi(new setSharedStorage());
        addJsApi(new actionSheet());
        addJsApi(new alert());
        addJsApi(new confirm());
        addJsApi(new hideLoading());
        addJsApi(new hideOptionMenu());
        addJsApi(new openDefaultBrowser());
        addJsApi(new scanQRCode());
        addJsApi(new setTitle());
        addJsApi(new showLoading());
        addJsApi(new showOptionMenu());
        addJsApi(new showToast());
        addJsApi(new closeContainer());
        addJsApi(new closeContainers());
        addJsApi(new getContainerStack());
        addJsApi(new checkJsApi());
    }

    /**
     * Turns the name and arguments into a single call string. For example, name "onReady" with
     * params "ok" and "{\"a\":1}", where only the second passes AppUtils.isValidJson, gives
     * javascript:onReady("ok" , {"a":1}). A param that passes the check is inserted bare as a JS
     * literal; any other param is wrapped in double quotes.
     */
    public final void callJs(String functionName, final ValueCallback<String> callback, String... params) {
        StringBuilder functionCall = TextBuilders.newBuilderTwo("javascript:", functionName);
        // When EmptyUtils reports no params, the else branch still appends "()", so the page
        // function is always called rather than just referenced.
        if (EmptyUtils.isNotEmpty(params)) {
            functionCall.append("(");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // 非JSON参数按字符串加引号
                if (!AppUtils.isValidJson(param)) {
                    functionCall.append("\"").append(param).append("\"");
                } else {
                    functionCall.append(param);
                }
                // The " , " separator goes between arguments only, never after the last one.
                if (i != params.length - 1) {
                    functionCall.append(" , ");
                }
            }
            functionCall.append(")");
        } else {
            functionCall.append("()");
        }
        final StringBuilder finalFunctionCall = functionCall;
        // The evaluation is posted to the main-thread handler, so a caller on any thread has the
        // script run on the main thread. Any result reaches the callback asynchronously, after
        // callJs has returned.
        MainThreadUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(finalFunctionCall.toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The nativeCallJs overloads without a callback pass null, and in that
                        // case the result is dropped.
                        if (callback != null) {
                            callback.onReceiveValue(value);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void nativeCallJs(String functionName) {
        callJs(functionName, null);
    }

    @Override
    public void nativeCallJs(String functionName, String... params) {
        callJs(functionName, null, params);
    }

    @Override
    public void nativeCallJs(String functionName, ValueCallback<String> callback, String... params) {
        callJs(functionName, callback, params);
    }

    @Override
    public void addJsApi(JsApi api) {
        if (EmptyUtils.isEmpty2(api)) {
            return;
        }
        apis.put(api.method(), api);
    }

    @Override
    public void addJsApi(Class<? extends JsApi> clazz) {
        if (EmptyUtils.isEmpty2(clazz)) {
            return;
        }
        try {
            JsApi api = clazz.newInstance();
            apis.put(api.method(), api);
        } catch (Throwable throwable) { }
    }

    @Override
    public JsApi findJsApi(String method) {
        return apis.get(method);
    }

    @Override
    public void broadcastJsEvent(String eventName, JsonParams params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e("SafeWeb", "【NativeCallJs】native call js error: functionName is null");
            return;
        }
        JsonParams eventParams = null;
        if (!EmptyUtils.isEmpty2(params)) {
            eventParams = params;
        } else {
            eventParams = new JsonParams();
        }
        String message = EmptyUtils.isEmpty2(eventParams) ? "" : eventParams.toString();
        if (TextUtils.isEmpty(message)) {
            webView.loadUrl(String.format("javascript:(function(){var tmfevent=document.createEvent('Event');tmfevent.initEvent('%s');tmfevent.tmf=%s;document.dispatchEvent(tmfevent)})();", eventName, ""));
        } else {
            webView.loadUrl(String.format("javascript:(function(){var tmfevent=document.createEvent('Event');tmfevent.initEvent('%s');tmfevent.tmf=%s;document.dispatchEvent(tmfevent)})();", eventName, message));
        }
        Log.i("SafeWeb", "【NativeCallJs】native call js: " + eventName);
    }

    @Override
    public void jsCallNative(final JsCallParams params) {
        if (EmptyUtils.isEmpty2(params)) {
            Log.w("SafeWeb", "【JsCallNative】 js call native param is null");
            return;
        }
        boolean isHanlde = false;
        JsApi api = findJsApi(params.funcName);
        if (!EmptyUtils.isEmpty2(api)) {
            isHanlde = api.accept(webView, params);
        } else {
            Log.e("SafeWeb", TextBuilders.newBuilder("【JsCallNative】 can not find method - ").append(params.funcName).toString());
        }
        if (!isHanlde) {
            // A missing mCallback, or a failure inside onResult, throws here; it is caught and
            // logged so the error reply cannot crash the caller.
            try {
                CallbackH5 callback = params.mCallback;
                callback.ret = 1;
                callback.errMsg = "system:function_not_exist";
                callback.onResult(webView);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.println(Log.ERROR, "SafeWeb", "【CallbackH5】 callback exception happen: " + e);
            }
        }
    }

    @Override
    public void initJSBridge(WebViewInterface webView) {
        // The script comes from the BridgeScript singleton. If it is empty, nothing is loaded and
        // no sys:init message is sent.
        BridgeScript bridge = BridgeScript.INSTANCE.get();
        String bridgeJS = bridge.script;
        try {
            if (TextUtils.isEmpty(bridgeJS)) {
                Log.e("SafeWeb", "【JsBridge】init fail: JsBridge is null");
                return;
            }
            // 注入到当前控制器持有的 WebView
            this.webView.loadUrl("javascript:" + bridgeJS);
            // Sent as a JS object literal, so the init message becomes
            // handleMessageFromTcs('sys:init', {"logType":"alert"}).
            JSONObject conf = new JSONObject();
            
            try {
                conf.put("logType", "alert");
            } catch (Throwable e) {
                LogUtils.logError("SafeWeb", "【JsBridge】init jsbridge log exception :", e);
            }
            
            // Loaded after the bridge script and through the same WebView, so the message reaches
            // the page after the script.
            this.webView.loadUrl(String.format("javascript:handleMessageFromTcs('sys:init', %s)", conf.toString()));
            Log.println(Log.INFO, "SafeWeb", "Inject JsBridge Success");
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "【JsBridge】init jsbridge exception : ", e);
        }
    }
}
