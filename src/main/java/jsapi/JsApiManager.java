package jsapi;

import com.tencent.uem.h5container.api.IH5ContainerService;

import java.util.Map;

/**
 * The native handlers that pages of the H5 container may call by name (registered through
 * IH5ContainerService.registerCallback, e.g. by the login bridge).
 */
public class JsApiManager {
    public static final String TAG = "H5_JsApiManager";

    /**
     * Created on first registration; a later registration under the same name replaces the first.
     */
    public Map<String, IH5ContainerService.EventCallback> callbacks;

    public interface Holder {
        JsApiManager INSTANCE = new JsApiManager();
    }

    public static JsApiManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean hasCallback(String name) {
        return callbacks != null && callbacks.get(name) != null;
    }
}
