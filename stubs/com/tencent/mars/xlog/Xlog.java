// Stand-in for the Mars xlog file appender (the maker's SDK, not served here): appenderOpen names
// the log directory and file prefix, and each line goes as plain text to <prefix>_yyyyMMdd.xlog
// there (the real appender's compression and public-key encryption are left out). Only the
// members the app calls.
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};

    private static String logDir;
    private static String namePrefix;
    private static boolean consoleLogOpen;
    private static BufferedWriter writer;
    private static String writerDay;

    /**
     * Only logDir and nameprefix are used here. The level, mode, cacheDir, cacheDays and pubkey
     * arguments are ignored, so every level is written in plain text straight to logDir. The Mars
     * appender instead filters by level and uses the other arguments.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String nameprefix, int cacheDays, String pubkey) {
        new File(logDir).mkdirs();
        closeWriter();
        Xlog.logDir = logDir;
        Xlog.namePrefix = nameprefix;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (consoleLogOpen) {
            android.util.Log.println(level + 2, tag, msg);
        }
        synchronized (Xlog.class) {
            if (logDir == null) {
                return;
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            try {
                if (writer == null || !day.equals(writerDay)) {
                    closeWriter();
                    File file = new File(logDir, namePrefix + "_" + day + ".xlog");
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
                    writerDay = day;
                }
                writer.write("[" + LEVELS[level] + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                        + "][" + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n");
                if (level >= Log.LEVEL_ERROR) {
                    writer.flush();
                }
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    private static void closeWriter() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ignored) {
        }
        writer = null;
    }
}
