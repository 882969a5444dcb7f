/*
 * Service base class whose final lifecycle methods wrap each non-null incoming intent in
 * SafeIntent and catch every Throwable, printing it instead of letting it reach the system.
 * Subclasses override createBinder, handleStart and handleStartCommand.
 */
package com.tencent.temm.basemodule.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseSafeService extends Service {
    /**
     * The default returns null, so onBind gives no binder unless a subclass overrides this.
     */
    public IBinder createBinder() {
        return null;
    }

    public void handleStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Receives the SafeIntent, or null when the system passed null, from onStartCommand.
     */
    public int handleStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public final IBinder onBind(Intent intent) {
        try {
            SafeIntent intentWrapper = null;
            if (intent != null) {
                intentWrapper = new SafeIntent(intent);
            }
            return createBinder();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public final void onRebind(Intent intent) {
        try {
            SafeIntent intentWrapper = null;
            if (intent != null) {
                intentWrapper = new SafeIntent(intent);
            }
            // Passes the wrapper, or null, on to Service's default.
            super.onRebind(intentWrapper);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void onStart(Intent intent, int startId) {
        try {
            SafeIntent intentWrapper = null;
            if (intent != null) {
                intentWrapper = new SafeIntent(intent);
            }
            handleStart(intentWrapper, startId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            SafeIntent intentWrapper = null;
            if (intent != null) {
                intentWrapper = new SafeIntent(intent);
            }
            return handleStartCommand(intentWrapper, flags, startId);
        } catch (Throwable t) {
            t.printStackTrace();
            // On failure START_STICKY asks the system to recreate the service if its process is
            // killed.
            return START_STICKY;
        }
    }

    public final boolean onUnbind(Intent intent) {
        try {
            SafeIntent intentWrapper = null;
            if (intent != null) {
                intentWrapper = new SafeIntent(intent);
            }
            return super.onUnbind(intentWrapper);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Returning false on failure means the system will not call onRebind for later binds.
        return false;
    }
}
