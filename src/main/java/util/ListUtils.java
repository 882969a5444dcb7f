/*
 * Shared helpers: a context and a main-thread handler, a null-safe emptiness check, time
 * formatting and quiet removal of views.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.tencent.tmf.android.application.ContextHolder;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the debug assistant: the application context and main handler it works with,
 * list checks, time formatting and removal of its floating views.
 */
public final class ListUtils {
    public static final String TIME_FORMAT = "MM-dd HH:mm:ss";
    /**
     * Copied from ContextHolder.context when the class loads; a later change there is not seen
     * here.
     */
    public static Context context = ContextHolder.context;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private ListUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * A new SimpleDateFormat is built on every call because that class is not thread-safe; with
     * TIME_FORMAT the result is month-day hour:minute:second, with no year.
     */
    public static String formatTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** Removes a view that was added to the window manager; failures are ignored. */
    public static void removeFromWindow(View view) {
        // removeViewImmediate detaches the view at once; a view that was never added throws
        // IllegalArgumentException.
        try {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
        } catch (Throwable ignored) {
        }
    }
}
