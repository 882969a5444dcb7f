/*
 * Sends privacy log lines to the installed LogCallback, or to logcat at info level while none is
 * installed.
 */
package privacy;

import android.util.Log;

/**
 * The privacy module's log: lines go to the callback the app installs, to logcat before that.
 */
public final class PrivacyLogger {
    public static volatile LogCallback callback;

    public interface LogCallback {
        void logMessage(String tag, String msg);
    }

    /**
     * Records a read of a device identifier: which API gave which key, and whether the value came
     * from the cache.
     */
    public static void logAccess(String tag, String api, Object caller, String key, String value, boolean cached) {
        // Only whether the value is non-empty gets logged, never the value; api "A", key "B",
        // cached, value "" gives "AB (cached), has value: false".
        log(tag, api + key + (cached ? " (cached)" : "") + ", has value: " + (value != null && !value.isEmpty()));
    }

    public static void log(String tag, String msg) {
        // One volatile read, so the null check and the call use the same callback.
        LogCallback current = callback;
        if (current != null) {
            current.logMessage(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
