package privacy;

import android.util.Log;

/**
 * Log of the privacy layer: each line goes to the callback that the host installs (or to the
 * platform log until then), including every read of a sensitive device value.
 */
public class PrivacyLogger {

    public interface LogCallback {
        void logMessage(String tag, String msg);
    }

    public static volatile LogCallback callback;

    public static void log(String tag, String msg) {
        LogCallback current = callback;
        if (current != null) {
            current.logMessage(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Records one read of a sensitive value: the API used, its arguments, the key, the value and
     * whether it came from the cache.
     */
    public static void logAccess(String tag, String api, Object args, String key, String value, boolean fromCache) {
        log(tag, api + (args == null ? "" : String.valueOf(args)) + " key: " + key + " value: " + value
                + (fromCache ? " (cache)" : " (system)"));
    }
}
