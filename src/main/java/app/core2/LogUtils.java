/*
 * Writes a message followed by the throwable's stack trace to the Android log at info, warning or
 * error level under the caller's tag.
 */
package app.core2;

import android.util.Log;

public class LogUtils {

    public interface LogPrinter {
    }

    public static final LogPrinter NO_OP_LOGGER = new LogPrinter() {
    };

    /**
     * Defaults to the no-op printer; the log methods here write straight to Log and never read it.
     */
    public static volatile LogPrinter logger = NO_OP_LOGGER;

    public static void logInfo(String tag, String msg, Throwable throwable) {
        Log.println(Log.INFO, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void logWarn(String tag, String msg, Throwable throwable) {
        Log.println(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.println(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

}
