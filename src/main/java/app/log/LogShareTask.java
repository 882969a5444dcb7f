/*
 * Shares the finished log zip and falls back when sharing fails. The first attempt shares the zip
 * from where it was written. If that throws, a new thread copies a non-empty zip into sdcard/ioa,
 * replacing earlier log_info_ files there, and shares the copy. If that also fails, a main-thread
 * dialog shows the finish text with the file's path and size; a missing or empty zip gives a
 * failure toast instead.
 */
package app.log;

import android.widget.Toast;

import app.resources4.StringRes;
import app.util2.AppUtils;

import java.io.File;

import ui.common.CommonDialog;

public class LogShareTask implements Runnable {
    public LogShareTask(LogCollector collector, File zipFile) {
        this.collector = collector;
        this.zipFile = zipFile;
    }

    @Override
    public void run() {
        try {
            LogCollector.shareFile(collector, zipFile);

        } catch (Exception error) {
            // The fallback does file work, so it runs on a fresh thread instead of the main thread
            // this task was posted to.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A zero-length zip counts as missing, for example one whose writing failed
                    // before any entry was added; it lands in the "zip is null" toast.
                    if (zipFile != null && zipFile.exists() && zipFile.length() > 0) {
                        File target = null;
                        try {
                            File ioa = new File("sdcard" + File.separator + "ioa");
                            if (!ioa.exists()) {
                                ioa.mkdirs();
                            } else {
                                File[] files = ioa.listFiles();
                                if (files != null) {
                                    for (File file : files) {
                                        // Zips from earlier runs share the log_info_ prefix and
                                        // are deleted; other files in the folder stay.
                                        if (file.getName().startsWith("log_info_")) {
                                            file.delete();
                                        }
                                    }
                                }
                            }

                            target = new File(ioa, zipFile.getName());
                            AppUtils.copyRecursively(zipFile, target);

                            LogCollector.shareFile(collector, target);
                        } catch (Exception e) {
                            final String finishMessage;
                            String msg = collector.context.getString(StringRes.log_dialog_finish);

                            // Prefers the copy when it exists and is non-empty, otherwise the
                            // original; for example, a 2048-byte copy gives the finish text, a
                            // newline, then its path followed by "(2048)".
                            if (target != null && target.exists() && target.length() > 0) {
                                finishMessage = msg + "\n" + target.getAbsolutePath() + " (" + target.length() + ")";
                            } else {
                                finishMessage = msg + "\n" + zipFile.getAbsolutePath() + " (" + zipFile.length() + ")";
                            }

                            AppUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonDialog dialog = new CommonDialog(collector.context);
                                    dialog.titleText = "Tips";
                                    dialog.contentText = "" + finishMessage;
                                    dialog.leftText = "Cancel";
                                    // Both buttons only dismiss the dialog, and a failing show is
                                    // ignored.
                                    dialog.firstListener = new DialogCancelListener(collector, dialog);
                                    dialog.rightText = "OK";
                                    dialog.secondListener = new DialogOkListener(collector, dialog);
                                    try {
                                        dialog.show();
                                    } catch (Exception ignored) {
                                        return;
                                    }
                                }
                            });
                        }
                    } else {
                        AppUtils.showToastOnMain(collector.context.getString(StringRes.log_dialog_failed) + "\nzip is null", Toast.LENGTH_LONG);
                    }
                }
            }).start();
        }
    }

    public final LogCollector collector;
    public final File zipFile;
}
