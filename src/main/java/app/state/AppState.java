package app.state;

import android.content.Context;
import android.content.Intent;

import com.tencent.core.VpnService;
import com.tencent.ngn.NGNBridge;
import com.tencent.ngn.NGNConfig;
import com.tencent.ngn.NGNCore;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tunnel's process-wide state: the context, the config and policies that the core was started
 * with, the device id and name, the bridge back to the app, and the channel that carries each
 * state change of the tunnel service to the core's state listeners.
 */
public final class AppState {
    public static final AppState instance = new AppState();
    public static volatile NGNConfig config;
    public static volatile String policies;
    public static volatile String deviceId;
    public static volatile String deviceName;
    public static volatile WeakReference<NGNBridge> bridgeRef;
    public static final StateChannel stateChannel = new StateChannel();

    public volatile Context context;

    public Context getContext() {
        return context;
    }

    public void setState(NGNCore.State state) {
        stateChannel.publish(state);
    }

    /**
     * Consent was given: the tunnel service is started again, and this time it passes the consent
     * check and brings the tunnel up.
     */
    public void onPermissionGranted() {
        context.startService(new Intent(context, VpnService.class));
    }

    /**
     * Keeps the last state and hands every published state to the subscribed listeners.
     */
    public static final class StateChannel {
        public final CopyOnWriteArrayList<NGNCore.StateListener> listeners = new CopyOnWriteArrayList<>();
        public volatile NGNCore.State state = NGNCore.State.Idle;

        public void publish(NGNCore.State state) {
            this.state = state;
            for (NGNCore.StateListener listener : listeners) {
                listener.onStateChanged(state);
            }
        }

        public void subscribe(NGNCore.StateListener listener) {
            listeners.addIfAbsent(listener);
        }
    }
}
