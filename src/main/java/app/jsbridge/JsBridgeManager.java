/*
 * Acts as the IPC-side controller that lets another process drive the JavaScript bridge of this
 * process's web views. Remote bridges register a binder by name in binderMap, and a DeathWatcher
 * removes the entry when that binder dies; queryBinder looks entries up. addJsApi fans a new
 * IPC-forwarded API out to every web view in HandlerRegistry. broadcastJsEvent and nativeCallJs
 * act only on currentWebView, so setCurrentWebView must be called first or both throw
 * RemoteException. binderMap is a plain HashMap shared by the registration and death paths.
 */
package app.jsbridge;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;
import android.webkit.ValueCallback;

import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsController;
import com.tencent.tmf.sysweb.impl.jsbridge.jsapi.JsApiIpcDelegate;

import app.adapter.JsonParams;
import app.adapter.JsonParamsBuilder;
import app.core2.EmptyUtils;
import app.core2.Lazy;
import app.core2.LogUtils;
import app.registry.HandlerRegistry;
import app.settings3.WebViewInterface;
import app.belderel.IIpcCallback;
import app.belderel.IRemoteJsBridge;
import app.belderel.IRemoteJsController;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeManager extends IRemoteJsController.RemoteJsControllerStub {

    /**
     * Builds the single instance lazily; get() returns it, so all callers share one binderMap and
     * one currentWebView.
     */
    public static Lazy<JsBridgeManager> FACTORY = new Lazy<JsBridgeManager>() {
        @Override
        public JsBridgeManager create() {
            return new JsBridgeManager();
        }
    };

    public static JsBridgeManager get() {
        return FACTORY.get();
    }


    public JsBridgeManager() {
    }

    /**
     * Tied to one registered name; when the binder dies it removes that name's entry from
     * binderMap and unlinks itself from the stored interface's binder.
     */
    public class DeathWatcher implements IBinder.DeathRecipient {
        public String binderName;

        public DeathWatcher(String binderName) {
            this.binderName = binderName;
        }

        @Override
        public void binderDied() {
            // The entry is read before it is removed because unlinking needs the binder of the
            // stored interface.
            IRemoteJsBridge remote = binderMap.get(binderName);
            binderMap.remove(binderName);
            remote.asBinder().unlinkToDeath(this, 0);
        }
    }

    /**
     * 按名称保存注册过来的远程JsBridge
     */
    public Map<String, IRemoteJsBridge> binderMap = new HashMap<>();

    /**
     * 当前shown的webview
     */
    public WebViewInterface currentWebView;

    /**
     * 给所有已登记webview的JsController添加经IPC转发的jsApi
     */
    @Override
    public void addJsApi(String jsFunName, String extraParams) {
        try {
            // Each registered web view gets its own JsApiIpcDelegate, and views without a
            // controller are skipped. A failure ends the loop and is only logged, so views after
            // the failing one get no API.
            SparseArray<WebViewInterface> arr = HandlerRegistry.getInstance().handlers;
            for (int i = 0; i < arr.size(); i++) {
                IJsController controller = arr.valueAt(i).getJsController();
                if (!EmptyUtils.isEmpty(controller)) {
                    controller.addJsApi(new JsApiIpcDelegate(jsFunName, extraParams));
                }
            }
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "addJsapi exception:", e);
        }
    }

    /**
     * 远程广播js事件
     */
    @Override
    public void broadcastJsEvent(String jsEventName, String jsonStr) throws RemoteException {
        if (!EmptyUtils.isNotEmpty(currentWebView)) {
            throw new RemoteException("can not find showing webview");
        }
        try {
            // If jsonStr cannot be parsed, the event is still broadcast, with null params instead.
            JsonParams params = new JsonParamsBuilder().parse(jsonStr).build();
            currentWebView.getJsController().broadcastJsEvent(jsEventName, params);
        } catch (Throwable e) {
            currentWebView.getJsController().broadcastJsEvent(jsEventName, null);
        }
    }

    /**
     * 远程执行webview的js函数
     */
    @Override
    public void nativeCallJs(String apiName, final IIpcCallback callback, String[] params) throws RemoteException {
        if (!EmptyUtils.isNotEmpty(currentWebView)) {
            throw new RemoteException("can not find showing webview");
        }

        // Adapts the web view's result callback to the IPC callback. The result is cast to String
        // and forwarded, a RemoteException from the caller is logged, and a null callback drops
        // the result.
        ValueCallback value = new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                String jsonStr = (String) o;
                if (EmptyUtils.isNotEmpty(callback)) {
                    try {
                        callback.onResult(jsonStr);
                    } catch (RemoteException e) {
                        LogUtils.logError("SafeWeb", "IPC Callback exception：", e);
                    }
                }
            }

        };
        currentWebView.getJsController().nativeCallJs(apiName, value, params);
    }

    public IRemoteJsBridge queryBinder(String name) {
        return binderMap.get(name);
    }

    @Override
    public void registBinder(final String name, IBinder binder) {
        // An empty name is not put in binderMap; the death link below depends only on the binder
        // being non-empty.
        if (!EmptyUtils.isStringEmpty(name)) {
            binderMap.put(name, IRemoteJsBridge.RemoteJsBridgeStub.asInterface(binder));
        }
        if (EmptyUtils.isNotEmpty(binder)) {
            try {
                // linkToDeath throws if the binder's process has already died; that is logged and
                // the map entry added above stays.
                binder.linkToDeath(new DeathWatcher(name), 0);
            } catch (Throwable e) {
                LogUtils.logError("SafeWeb", "", e);
            }
        }
    }


    public void setCurrentWebView(WebViewInterface view) {
        currentWebView = view;
    }
}
