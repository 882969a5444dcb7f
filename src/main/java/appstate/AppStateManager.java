/*
 * Every method reads TemmInitializer.callbacks once into a local and forwards the call to it. When
 * nothing is registered, it falls back to 0, null or no action. The single shared instance holds
 * no state of its own.
 */
package appstate;

import android.app.Application;

import app.temm.TemmInitializer;
import lifecycle2.ActivityStateListener;

import com.tencent.temm.basemodule.TemmApplication;

/**
 * The application's foreground/background state, read through the callbacks that the base module
 * registers with TemmInitializer. Until they are registered the count is 0 and listeners are
 * dropped.
 */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public int getActivityCount() {
        TemmInitializer.Callbacks callbacks = TemmInitializer.callbacks;
        // Before registration this returns 0, the same value as when no activity has started.
        return callbacks == null ? 0 : callbacks.getStartedCount();
    }

    public void attach(TemmApplication application) {
        TemmInitializer.Callbacks callbacks = TemmInitializer.callbacks;
        if (callbacks != null) {
            callbacks.onApplicationInit(application);
        }
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        TemmInitializer.Callbacks callbacks = TemmInitializer.callbacks;
        // Returns null before registration, so a caller that registers the result must check for
        // null first.
        return callbacks == null ? null : callbacks.getLifecycleCallbacks();
    }

    public void addListener(ActivityStateListener listener) {
        TemmInitializer.Callbacks callbacks = TemmInitializer.callbacks;
        if (callbacks != null) {
            // A listener added before registration is not kept, so it gets no later state changes
            // either.
            callbacks.addStateListener(listener);
        }
    }

    public void removeListener(ActivityStateListener listener) {
        TemmInitializer.Callbacks callbacks = TemmInitializer.callbacks;
        if (callbacks != null) {
            callbacks.removeStateListener(listener);
        }
    }
}
