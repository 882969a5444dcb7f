/*
 * Logging contract used by DebugLogger: five level methods take a tag, a format string and
 * arguments, plus one method for throwables.
 */
package com.tencent.tmf.biometricauth.util;

public interface ILogger {
    void d(String tag, String info, Object... args);

    void e(String tag, String info, Object... args);

    void i(String tag, String info, Object... args);

    void printErrStackTrace(String tag, Throwable err, String header);

    void v(String tag, String info, Object... args);

    void w(String tag, String info, Object... args);
}
