/*
 * Static holder for the Wi-Fi safety module's shared objects. Every field except mainHandler stays
 * null until setup assigns it. Only initialized is volatile: fields written before it is set to
 * true are visible to any thread that then reads it as true.
 */
package app.env;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.wifisafe.WifiSafeHandler;
import app.wifisafe.WifiSafeState;
import app.wifisafe.WifiSafeStore;
import app.wifisafe.WorkThreadProvider;

/**
 * The Wi-Fi safety module's environment, set up once by MtdApplicationAgent: the application
 * context, its thread provider and work handler, its state, task factory and store.
 */
public final class AppEnv {
    public static volatile boolean initialized;
    public static Context appContext;
    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the UI
     * thread, whichever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workHandler;
    public static WorkThreadProvider threadProvider;
    public static WifiSafeState state;
    public static WifiSafeHandler wifiSafeHandler;
    public static WifiSafeStore store;

    private AppEnv() {
    }

    /**
     * Returns null until setup has assigned appContext.
     */
    public static Context getContext() {
        return appContext;
    }
}
