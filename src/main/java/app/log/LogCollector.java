/*
 * Gathers the app's logs into one zip and hands it to the share flow. collectLogs shows a loading
 * dialog, then on a pool thread flushes xlog and asks other processes to flush. It copies recent
 * app, crash, extra, diagnosis and system logs into a dated staging folder with an info.txt of
 * device details, zips that folder into info_log, and deletes the staging copy. It then posts
 * LogFinishNotifier to close the dialog and, 100 ms later, LogShareTask to share the zip.
 */
package app.log;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.auth2.CommonUtils;
import app.codec.DeviceInfoUtils;
import app.resources4.StringRes;
import app.util2.AppUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;

import framework.config.ConfigReader;
import framework.config.Framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class LogCollector {
    /**
     * Loading dialog from the latest collectLogs call; LogFinishNotifier reads this field to
     * dismiss it.
     */
    public Dialog dialog;
    public SysLogCollector logHelper;

    public Context context;

    public LogCollector(@NonNull Context context) {
        this.context = context;
        this.logHelper = new SysLogCollector(context);
    }

    /**
     * Builds a content URI through the package's ShareFileProvider authority, so the file must lie
     * under a path that provider exposes. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
     * read it, and NEW_TASK is needed when the context is not an activity. Exceptions from the
     * provider or from startActivity reach the caller, and LogShareTask relies on them to choose
     * its fallback.
     */
    public static void shareFile(LogCollector collector, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(collector.context, collector.context.getPackageName() + ".ShareFileProvider", file);
        intent.setDataAndType(uri, "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        collector.context.startActivity(intent);
    }

    /**
     * Copies one log file or folder into the staging folder; a file that cannot be read is left
     * out and the collection goes on.
     */
    public static void copyQuietly(File source, File target) {
        try {
            AppUtils.copyRecursively(source, target);
        } catch (IOException e) {
            AppLogger.error("LogInfoCollectDialogPre", "copy " + source + " failed: " + e);
        }
    }

    /**
     * Shows the loading dialog and posts the collection as the "log-collect" pool task, then
     * returns at once.
     */
    public void collectLogs() {
        // 显示加载对话框
        dialog = CommonUtils.createLoadingDialog(context, context.getString(StringRes.log_dialog_content));
        IThreadPool poolService = ServiceManager.with(context).getService(IThreadPool.class);
        // 在后台线程收集日志
        poolService.postTask(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("LogInfoCollectDialogPre", "send log");
                SysLogCollector helper = logHelper;
                AppLogger.debug("LogInfoCollectDialogPre", "send log");
                if (AppLogger.delegate != null) {
                    // Flushes this process's buffered xlog output into the color_log files before
                    // they are copied; this is skipped while no logger delegate is set.
                    Log.appenderFlush(true);
                }
                File cacheDir = new File(helper.context.getFilesDir(), "log_collect_cache");
                // The staging folder is wiped first so that files left from an earlier run never
                // end up in this zip.
                AppUtils.deleteRecursively(cacheDir);
                cacheDir.mkdirs();
                // The staging folder name carries the package name and today's yyyyMMdd date; the
                // zip built below gets the same base name.
                File infoDir = new File(cacheDir, "log_info_" + helper.context.getPackageName() + "_"
                        + AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd"));
                infoDir.mkdirs();
                if (AppLogger.delegate != null) {
                    Log.appenderFlush(true);
                }
                Context appContext = helper.context;
                // 通知其他进程刷新日志缓存
                if (AppLogger.delegate != null) {
                    // Other processes of the package listen for this action through
                    // XlogInitializer's receiver and flush their own buffers. Delivery is limited
                    // to this package and to receivers holding the FLUSH_LOG permission.
                    Intent intent = new Intent(appContext.getPackageName() + "_ACTION_FLUSH_LOG");
                    intent.setPackage(appContext.getPackageName());
                    appContext.sendBroadcast(intent, appContext.getPackageName() + ".FLUSH_LOG");
                }
                try {
                    // Waits three seconds so that the other processes can flush before their files
                    // are copied; an interrupt only shortens the wait.
                    Thread.sleep(3000L);
                } catch (InterruptedException ignored) {
                }
                File logDir = new File(infoDir, "log");
                logDir.mkdirs();
                // listFiles returns null when color_log is missing or unreadable, and the null
                // check then skips this section; only names holding one of the last seven dates
                // are copied.
                File[] logFiles = new File(helper.context.getFilesDir(), "color_log").listFiles();
                if (logFiles != null) {
                    for (File file : logFiles) {
                        if (helper.isRecent(file)) {
                            copyQuietly(file, new File(logDir, file.getName()));
                        }
                    }
                }
                File crashDir = new File(infoDir, "crash");
                if (!crashDir.exists()) {
                    crashDir.mkdirs();
                }
                // Crash logs come from crash_log under the external files root and pass through
                // the same seven-day name test.
                File[] crashFiles = new File(AppUtils.getExternalFilesDirRoot(helper.context), "crash_log").listFiles();
                if (crashFiles != null) {
                    for (File file : crashFiles) {
                        if (helper.isRecent(file)) {
                            copyQuietly(file, new File(crashDir, file.getName()));
                        }
                    }
                }
                // info.txt starts with a newline and the current time, then has one key=value line
                // per field; userId prints as null when the helper never had one set.
                String deviceInfo = "\n" + AppUtils.formatDateTime(System.currentTimeMillis())
                        + "\nmanufacturer=" + DeviceInfoUtils.getManufacturer()
                        + "\nbrand=" + Build.BRAND
                        + "\nmodel=" + DeviceInfoUtils.getModel()
                        + "\nboard=" + Build.BOARD
                        + "\nrom=" + DeviceInfoUtils.getRomVersion()
                        + "\nos_sdk=" + Build.VERSION.SDK_INT
                        + "\nos_version=" + Build.VERSION.RELEASE
                        + "\nandroid_id=" + DeviceInfoUtils.getAndroidId(helper.context);
                // The reader may be absent, and then the pkg_version line is left out.
                ConfigReader config = Framework.Defaults.defaultInstance.reader;
                if (config != null) {
                    deviceInfo = deviceInfo + "\npkg_version=" + config.getVersionName();
                }
                deviceInfo = deviceInfo + "\nuserId=" + helper.userId;
                AppUtils.writeBytesToFile(new File(infoDir, "info.txt"), deviceInfo.getBytes(), false);
                // Each extra path whose text contains "ngn" or "spa" goes under ngn, and every
                // other one goes under thirdparty; for example, a path ending in spa/run.log is
                // copied to ngn/run.log.
                if (SysLogCollector.extraLogPaths.size() > 0) {
                    for (int i = 0; i < SysLogCollector.extraLogPaths.size(); i++) {
                        String path = SysLogCollector.extraLogPaths.get(i);
                        File source = new File(path);
                        if (!TextUtils.isEmpty(path) && (path.contains("ngn") || path.contains("spa"))) {
                            File ngnDir = new File(infoDir, "ngn");
                            if (!ngnDir.exists()) {
                                ngnDir.mkdirs();
                            }
                            copyQuietly(source, new File(ngnDir, source.getName()));
                        } else {
                            File thirdPartyDir = new File(infoDir, "thirdparty");
                            if (!thirdPartyDir.exists()) {
                                thirdPartyDir.mkdirs();
                            }
                            copyQuietly(source, new File(thirdPartyDir, source.getName()));
                        }
                    }
                }
                File diagnosisDir = new File(infoDir, "diagnosis");
                if (!diagnosisDir.exists()) {
                    diagnosisDir.mkdirs();
                }
                // Diagnosis files skip the date filter, so every entry in diagnosis_log is
                // included.
                File[] diagnosisFiles = new File(helper.context.getFilesDir(), "diagnosis_log").listFiles();
                if (diagnosisFiles != null) {
                    for (File file : diagnosisFiles) {
                        copyQuietly(file, new File(diagnosisDir, file.getName()));
                    }
                }
                // Prunes old sys_log files and appends a fresh logcat dump, so the copy below
                // includes the latest system log.
                helper.collectSysLog();
                File sysDir = new File(infoDir, "sys");
                if (!sysDir.exists()) {
                    sysDir.mkdirs();
                }
                File[] sysFiles = new File(AppUtils.getExternalFilesDirRoot(helper.context), "sys_log").listFiles();
                if (sysFiles != null) {
                    for (File file : sysFiles) {
                        if (helper.isRecent(file)) {
                            copyQuietly(file, new File(sysDir, file.getName()));
                        }
                    }
                }
                // 打包成 zip
                File zipDir = new File(AppUtils.getExternalFilesDirRoot(helper.context), "info_log");
                // info_log is cleared on each run, so only the newest zip is kept there.
                AppUtils.deleteRecursively(zipDir);
                zipDir.mkdirs();
                String zipName = "log_info_" + helper.context.getPackageName() + "_"
                        + AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd") + ".zip";
                File zipFile = new File(zipDir.getAbsolutePath(), zipName);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                ZipOutputStream stream = null;
                try {
                    zipFile.createNewFile();
                    // Any failure while creating or writing the zip is swallowed, so a zip that is
                    // empty or cut short can still reach the share step.
                    stream = new ZipOutputStream(new FileOutputStream(zipFile));
                    AppUtils.zipDirectory(infoDir, "", stream);
                } catch (Exception ignored) {
                } finally {
                    if (stream != null) {
                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the zip remains once the staging copy is removed.
                AppUtils.deleteRecursively(infoDir);
                // Dismissal and the toast go to the main thread, and sharing is posted separately
                // on the main looper with a 100 ms delay.
                AppUtils.runOnMainThread(new LogFinishNotifier(LogCollector.this));
                LogShareTask shareTask = new LogShareTask(LogCollector.this, zipFile);
                Looper.getMainLooper();
                Looper.myLooper();
                new Handler(Looper.getMainLooper()).postDelayed(shareTask, 100L);
            }
        }, "log-collect", 1);
    }
}
