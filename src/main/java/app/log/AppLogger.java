/*
 * Forwards tagged messages at four levels to the xlog Log, but only once a delegate has been set;
 * until then every call is silently dropped.
 */
package app.log;

import com.tencent.mars.xlog.Log;

public class AppLogger {
    /**
     * Volatile so that a delegate set on one thread is seen by loggers on other threads; each
     * method reads it once into a local before testing it.
     */
    public static volatile XlogInitializer delegate;

    public static void debug(String tag, String msg) {
        XlogInitializer xlogInitializer = delegate;
        if (xlogInitializer != null) {
            Log.d(tag, msg, new Object[0]);
        }
    }

    public static void info(String tag, String msg) {
        XlogInitializer xlogInitializer = delegate;
        if (xlogInitializer != null) {
            Log.i(tag, msg, new Object[0]);
        }
    }

    public static void error(String tag, String msg) {
        XlogInitializer xlogInitializer = delegate;
        if (xlogInitializer != null) {
            Log.e(tag, msg, new Object[0]);
        }
    }

    public static void warn(String tag, String msg) {
        XlogInitializer xlogInitializer = delegate;
        if (xlogInitializer != null) {
            Log.w(tag, msg, new Object[0]);
        }
    }

}
