package app.log2;

import android.util.Log;

public final class TmfLog {
    public static boolean enabled = true;

    public static int info(String msg) {
        // Returns -1 when logging is off, so callers can tell nothing was written.
        if (!enabled) return -1;
        return Log.i("TMF-Downloader", msg);
    }
}
