package app.log2;

import android.util.Log;

import app.log.AppLogger;

public final class TmfLog {
    public static boolean enabled = true;

    public static int info(String msg) {
        // Returns -1 when logging is off, so callers can tell nothing was written.
        if (!enabled) return -1;
        return Log.i("TMF-Downloader", msg);
    }

    /** Tagged form (the update service's): goes to the app log whether or not enabled is set. */
    public static void info(String tag, String msg) {
        AppLogger.info(tag, msg);
    }
}
