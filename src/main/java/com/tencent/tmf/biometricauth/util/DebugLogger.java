/*
 * Routes log calls through one process-wide ILogger, which starts as a Log-backed default and can
 * be replaced with setLogImp. Each static method forwards its tag, format string and arguments
 * unchanged, and does nothing while the logger is null. The default logger builds the message with
 * String.format before writing it to the matching Log level.
 */
package com.tencent.tmf.biometricauth.util;

import android.util.Log;

public class DebugLogger {
    // logs to android.util.Log; formatting errors are caught
    public static class DefaultLogger implements ILogger {
        /**
         * Private constructor: only the static field below creates an instance.
         */
        private DefaultLogger() {}

        @Override
        public void d(String tag, String info, Object... args) {
            try {
                // A format string that does not match its arguments throws inside String.format;
                // the catch prints the stack trace so logging never throws to the caller.
                Log.d(tag, String.format(info, args));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void e(String tag, String info, Object... args) {
            try {
                Log.e(tag, String.format(info, args));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void i(String tag, String info, Object... args) {
            try {
                Log.i(tag, String.format(info, args));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void printErrStackTrace(String tag, Throwable err, String header) {
            // Ignores tag and header and prints only the throwable's own trace.
            err.printStackTrace();
        }

        @Override
        public void v(String tag, String info, Object... args) {
            try {
                Log.v(tag, String.format(info, args));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void w(String tag, String info, Object... args) {
            try {
                Log.w(tag, String.format(info, args));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every caller in the process; the task constructors replace it when their params
     * carry a logger.
     */
    private static ILogger mLoggerImp = new DefaultLogger();

    public static void d(String tag, String info, Object... args) {
        if(null != mLoggerImp) {
            mLoggerImp.d(tag, info, args);
        }
    }

    public static void e(String tag, String info, Object... args) {
        if(null != mLoggerImp) {
            mLoggerImp.e(tag, info, args);
        }
    }

    public static void i(String tag, String info, Object... args) {
        if(null != mLoggerImp) {
            mLoggerImp.i(tag, info, args);
        }
    }

    public static void printErrStackTrace(String tag, Throwable err, String header) {
        if(null != mLoggerImp) {
            mLoggerImp.printErrStackTrace(tag, err, header);
        }
    }

    /**
     * Accepts null, which turns every forwarding method into a no-op.
     */
    public static void setLogImp(ILogger iLogger) {
        mLoggerImp = iLogger;
    }

    public static void v(String tag, String info, Object... args) {
        if(null != mLoggerImp) {
            mLoggerImp.v(tag, info, args);
        }
    }

    public static void w(String tag, String info, Object... args) {
        if(null != mLoggerImp) {
            mLoggerImp.w(tag, info, args);
        }
    }
}
