/*
 * Receives JavaScript calls forwarded over IPC and runs the native API registered under apiName in
 * the bridge engine. The params string and the H5 callback pass through unchanged, and FACTORY
 * supplies one shared instance.
 */
package app.jsbridge;

import android.os.RemoteException;

import com.tencent.tmf.sysweb.api.jsbridge.JSBridgeEngine;

import app.core2.Lazy;
import app.belderel.IH5Callback;
import app.belderel.IRemoteJsBridge;

public class JsBridgeService extends IRemoteJsBridge.RemoteJsBridgeStub {

    public static Lazy<JsBridgeService> FACTORY = new Lazy<JsBridgeService>() {
        @Override
        public JsBridgeService create() {
            return new JsBridgeService();
        }
    };

    static public JsBridgeService get() {
        return FACTORY.get();
    }

    @Override
    public void jsCallNative(String apiName, String params, IH5Callback callback) throws RemoteException {
        JSBridgeEngine.get().findJsApi(apiName).onJsCallNative(params, callback);
    }
}
