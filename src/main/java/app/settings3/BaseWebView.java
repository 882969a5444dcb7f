/*
 * Provides the shared state and behaviour for web view wrappers, leaving the view-level methods of
 * WebViewInterface to subclasses. The constructor builds a JS bridge controller bound to this
 * object, a LifecycleComponent as the external controller, and a history-back event.
 * registNetWorkStateReceiver creates one receiver lazily and registers it on getContext() for
 * Wi-Fi and connectivity broadcasts, and destroyWebView unregisters it. Both methods swallow any
 * Throwable.
 */
package app.settings3;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.tencent.tmf.sysweb.api.jsbridge.controller.IJsController;
import com.tencent.tmf.sysweb.impl.jsbridge.event.onHistoryBack;

import app.core2.EmptyUtils;
import app.lifecycle.LifecycleComponent;
import external.ExternalController;
import jsbridge.JsBridgeController;
import network.NetWorkStateReceiver;
import engine.WebEngine;

public abstract class BaseWebView<T, S> implements WebViewInterface<T, S> {
    
    public IJsController mJsController;
    public ExternalController mExternalController;
    public NetWorkStateReceiver mNetWorkStateReceiver;
    public onHistoryBack mOnHistoryBackEvent;
    public int mID;

    /**
     * JsBridgeController receives this before any subclass constructor body has run, so subclass
     * fields are still unset at that point.
     */
    public BaseWebView(T webViewClient) {
        mJsController = new JsBridgeController(this);
        mExternalController = new LifecycleComponent();
        mOnHistoryBackEvent = new onHistoryBack();
    }

    
    public void hideErrorView() {
        try {
            // Assumes the controller is still the LifecycleComponent from the constructor and that
            // its ruleValidator is a WebEngine. Any cast failure, null or hiding error is
            // swallowed.
            LifecycleComponent lifecycleComponent = (LifecycleComponent) getExternalController();
            ((WebEngine) lifecycleComponent.ruleValidator).hideErrorView();
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void setID(int id) {
        mID = id;
    }

    @Override
    public int getID() {
        return mID;
    }

    
    @Override
    public void destroyWebView() {
        try {
            // The guard skips unregistering when no receiver was ever created, a case in which
            // Android would throw. The field is not cleared afterwards, so a second call tries
            // again and any exception it raises is swallowed.
            if (EmptyUtils.isNotEmpty(mNetWorkStateReceiver)) {
                getContext().unregisterReceiver(mNetWorkStateReceiver);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    
    @Override
    public IJsController getJsController() {
        return mJsController;
    }

    @Override
    public ExternalController getExternalController() {
        return mExternalController;
    }

    public void registNetWorkStateReceiver() {
        try {
            // An existing receiver is reused, so repeated calls register the same instance rather
            // than building new ones.
            if (EmptyUtils.isEmpty2(mNetWorkStateReceiver)) {
                mNetWorkStateReceiver = new NetWorkStateReceiver(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            getContext().registerReceiver(mNetWorkStateReceiver, filter);
        } catch (Throwable e) {
            // ignore
        }
    }

}
