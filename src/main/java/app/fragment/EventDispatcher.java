/*
 * Fans a Bundle out to registered LoginView callbacks through one process-wide instance reached
 * via InstanceHolder.INSTANCE. addListener and dispatch both guard the list with lock. dispatch
 * copies the list under the lock and calls the listeners outside it, so a callback can register
 * another listener without deadlocking or changing the list being iterated.
 */
package app.fragment;

import android.os.Bundle;

import app.auth.LoginView;

import com.tencent.uem.h5container.api.IH5ContainerService;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    public IH5ContainerService.MessageCallback callback;
    public final List<LoginView.Callback> listeners = new ArrayList<>();
    public final Object lock = new Object();

    private EventDispatcher() {
    }

    public interface InstanceHolder {
        EventDispatcher INSTANCE = new EventDispatcher();
    }

    public void dispatch(Bundle bundle) {
        ArrayList<LoginView.Callback> snapshot;
        synchronized (this.lock) {
            snapshot = new ArrayList<>(this.listeners);
        }

        if (!snapshot.isEmpty()) {
            for (LoginView.Callback listener : snapshot) {
                listener.onComplete(bundle);
            }
        }
    }

    public void addListener(LoginView.Callback listener) {
        synchronized (this.lock) {
            // Null and already registered listeners are ignored, so each listener gets a given
            // dispatch at most once.
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }
}
