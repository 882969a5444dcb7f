package jsapi;

import com.tencent.uem.h5container.api.IH5ContainerService;

import java.util.HashMap;

import app.core2.Lazy;

/**
 * The native handlers registered through IH5ContainerService.registerCallback, by JS API name.
 * The container page adds the JS API of each registered name.
 */
public class JsApiManager {

    public static final String TAG = "H5_JsApiManager";

    public static final Lazy<JsApiManager> INSTANCE = new Lazy<JsApiManager>() {
        @Override
        public JsApiManager create() {
            return new JsApiManager();
        }
    };

    public HashMap<String, IH5ContainerService.EventCallback> callbacks;

    public static JsApiManager getInstance() {
        return INSTANCE.get();
    }

    public boolean hasCallback(String name) {
        return callbacks != null && callbacks.get(name) != null;
    }

    /**
     * Hands a page's call to the handler registered under name; false when there is none.
     */
    public boolean onEvent(String name, String params, IH5ContainerService.MessageCallback messageCallback) {
        IH5ContainerService.EventCallback callback = callbacks == null ? null : callbacks.get(name);
        if (callback == null) {
            return false;
        }
        callback.onEvent(params, messageCallback);
        return true;
    }
}
