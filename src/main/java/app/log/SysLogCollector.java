/*
 * Keeps a dated system-log folder under the external files root and tests whether a file name
 * falls in recent days. collectSysLog prunes entries older than three days, appends a logcat dump
 * to today's file, then clears logcat, so each dump holds only lines logged since the last clear.
 * isRecent is the seven-day filter LogCollector uses when copying, and extraLogPaths is a shared
 * static list of further paths it includes.
 */
package app.log;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

import com.tencent.tmf.android.application.ContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class SysLogCollector {
    public Context context;
    /**
     * Written into info.txt as is; it stays null unless a caller sets it.
     */
    public String userId;

    public SysLogCollector(@NonNull Context context) {
        this.context = context;
    }

    public void collectSysLog() {
        try {
            File dir = new File(AppUtils.getExternalFilesDirRoot(ContextHolder.context), "sys_log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 只保留最近 3 天的系统日志
            ArrayList<String> validDates = new ArrayList<>();
            long now = System.currentTimeMillis();
            long i = 0;
            while (i < 3) {
                // 86400000 ms is one day, so the list holds the yyyyMMdd strings for today,
                // yesterday and the day before; any entry whose name contains none of them is
                // deleted, folders included.
                validDates.add(AppUtils.formatTimestamp(now - (i * 86400000), "yyyyMMdd"));
                i++;
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    boolean delete = true;
                    Iterator<String> it = validDates.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (name.contains(it.next())) {
                                delete = false;
                                break;
                            }
                        }else {
                            break;
                        }
                    }
                    if (delete) {
                        AppUtils.deleteRecursively(file);
                    }
                }
            }

            // 导出 logcat 到当天的日志文件，然后清空 logcat 缓冲区
            ArrayList<String> commandList = new ArrayList<>();
            commandList.add("logcat");
            commandList.add("-d");
            commandList.add("-v");
            commandList.add("time");

            // -d dumps the current buffer and exits, and -v time prefixes each line with a
            // timestamp, so readLine reaches the end instead of waiting for new lines.
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            File dest = new File(dir.getAbsolutePath(), "log_sys_" + AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd") + ".log");
            // Append mode means several dumps on one day add up in the same log_sys_ file.
            FileOutputStream out = new FileOutputStream(dest, true);
            String lineEnd = System.getProperty("line.separator");
            while (true) {
                String str = br.readLine();
                if (str == null) {
                    break;
                }
                out.write(str.getBytes());
                out.write(lineEnd.getBytes());
            }
            out.close();
            ArrayList<String> clearCommandList = new ArrayList<>();
            clearCommandList.add("logcat");
            clearCommandList.add("-c");
            // Clearing after the dump keeps the next dump from repeating these lines; this command
            // is started without waiting for it to finish.
            Runtime.getRuntime().exec(clearCommandList.toArray(new String[clearCommandList.size()]));
        } catch (Throwable th) {
            // Any failure is printed and swallowed, so callers go on without this dump.
            th.printStackTrace();
        }
    }

    // 文件名中是否包含最近 7 天内的日期
    public final boolean isRecent(File file) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // i runs from 0 to 6, so a name dated six days ago still matches but one dated seven
            // days ago does not.
            String dateStr = AppUtils.formatTimestamp(now - (86400000 * ((long) i)), "yyyyMMdd");
            if (file.getName().contains(dateStr)) {
                return true;
            }
        }
        return false;
    }


    public static ArrayList<String> extraLogPaths = new ArrayList<>();
}
