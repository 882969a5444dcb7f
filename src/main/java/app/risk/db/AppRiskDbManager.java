/*
 * Lazily creates one process-wide background looper and exposes its handler. Database work posted
 * to the handler runs one task at a time, in posting order, so writes never overlap.
 */
package app.risk.db;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the writes of the scan results to the risk database one after another on its own thread.
 */
public final class AppRiskDbManager {
    private static volatile AppRiskDbManager instance;

    public final Handler handler;

    private AppRiskDbManager() {
        // The thread must be started before getLooper is called, because an unstarted thread has
        // no looper to return.
        HandlerThread thread = new HandlerThread("MTD_RiskDb");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static AppRiskDbManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read skip the lock once the
        // instance exists, and the second check stops two racing callers from starting two
        // threads.
        if (instance == null) {
            synchronized (AppRiskDbManager.class) {
                if (instance == null) {
                    instance = new AppRiskDbManager();
                }
            }
        }
        return instance;
    }
}
