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

    public static void log(String tag, String msg) {
        LogCallback current = callback;
        if (current != null) {
            current.logMessage(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
