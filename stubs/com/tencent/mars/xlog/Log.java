// Stand-in for the Mars xlog front end (the maker's SDK, not served here): formats each call and
// hands it to the installed LogImp (Xlog writes it to the day's file); without one, calls are
// dropped. Only the members the app calls.
package com.tencent.mars.xlog;

public class Log {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);
    }

    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void d(String tag, String format, Object... obj) {
        write(LEVEL_DEBUG, tag, format, obj);
    }

    public static void i(String tag, String format, Object... obj) {
        write(LEVEL_INFO, tag, format, obj);
    }

    public static void w(String tag, String format, Object... obj) {
        write(LEVEL_WARNING, tag, format, obj);
    }

    public static void e(String tag, String format, Object... obj) {
        write(LEVEL_ERROR, tag, format, obj);
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    /**
     * Unlike Mars, this stub filters nothing by level, and a call with no arguments keeps its
     * format as given instead of passing it through String.format.
     */
    private static void write(int level, String tag, String format, Object[] obj) {
        LogImp imp = logImp;
        if (imp == null) {
            return;
        }
        String msg = obj == null || obj.length == 0 ? format : String.format(format, obj);
        imp.log(level, tag, msg == null ? "" : msg);
    }
}
