/*
 * Exposes the main looper's thread and a handler bound to the main looper, for checking the
 * current thread or posting work onto the main thread.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

/**
 * Holds the main thread and a handler bound to the main looper.
 *
 */
public class MainThreadUtils {
    public static Thread mainThread = Looper.getMainLooper().getThread();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        new WeakHashMap<>();
    }

}
