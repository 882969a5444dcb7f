/*
 * Turns two system broadcasts into jsbridge events for the one web view given to the constructor.
 * A connectivity change always sends a status event. A Wi-Fi network-state change sends one only
 * when its NetworkInfo says connected. Any other action does nothing.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.tencent.tmf.sysweb.impl.jsbridge.event.onNetworkStatusChange;
import com.tencent.tmf.sysweb.impl.jsbridge.event.onWifiConnected;

import app.settings3.WebViewInterface;

/**
 * Tells a web view's page of network changes: onNetworkStatusChange on a connectivity change,
 * onWifiConnected when Wi-Fi connects.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    public final WebViewInterface webView;

    public NetWorkStateReceiver(WebViewInterface webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Catching Throwable rather than Exception means even an Error thrown by sendEvent stops
        // here and does not leave onReceive.
        try {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                new onNetworkStatusChange().sendEvent(webView);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra, or a state such as connecting or disconnected, sends nothing
                // here.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    new onWifiConnected().sendEvent(webView);
                }
            }
        } catch (Throwable ignored) {
            // the web view is gone
        }
    }
}
