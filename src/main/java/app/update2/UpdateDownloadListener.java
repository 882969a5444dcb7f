/*
 * Drives the update download through one shared instance, InstanceHolder.INSTANCE.
 * downloadNewVersion queues a request with this object as listener, and onUpdate reacts to each
 * DownloadTask status. On completion it may unzip the file, then posts an ApkParseTask to a
 * handler on the thread-pool looper. Progress and failures reach the UpdateFragment behind
 * callback as runnables posted to the fragment's handler; with callback null they are only logged.
 * installApp later hands an APK to the system installer, or restarts the download when the file is
 * gone.
 */
package app.update2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.res.StringIds;
import app.update.VersionUpdateModel;
import app.util2.AppUtils;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import update.ui.ProgressRunnable;
import update.ui.NetworkCheckRunnable;

import app.download.DownloadTask;

import download.client.DownloadClient;
import download.core.DownloadService;
import listener.DownloadListener;
import model.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UpdateDownloadListener implements DownloadListener {
    public static final String TAG = TextBuilders.appendSimpleName(UpdateDownloadListener.class,
            TextBuilders.newBuilder("UPDATE_"));
    public Context context;
    /**
     * Assigned from outside; every use in this code casts it to UpdateFragment.UpdateCallback to
     * reach the fragment.
     */
    public DownloadCallback callback = null;
    /**
     * Built on the thread pool's looper, so ApkParseTask's parsing runs on that looper rather than
     * on the thread that calls onUpdate.
     */
    public Handler handler;
    /**
     * Last whole percentage seen; repeated updates with the same percentage are dropped by
     * comparing against it.
     */
    public AtomicInteger progress = new AtomicInteger(0);

    public interface InstanceHolder {
        UpdateDownloadListener INSTANCE = new UpdateDownloadListener();
    }

    /**
     * ContextHolder.context must already be set, since the thread pool service and its looper are
     * obtained from it.
     */
    public UpdateDownloadListener() {
        this.context = ContextHolder.context;

        IThreadPool threadPool = ServiceManager.with(this.context).getService(IThreadPool.class);
        this.handler = new Handler(threadPool.getLooper());
    }

    /**
     * Branches on task.status: QUEUED only logs, PREPARE binds the update info to the fragment's
     * view model, DOWNLOADING reports progress, PAUSED and FAILED report failure, COMPLETED
     * verifies the file; any other status does nothing.
     */
    @Override
    public void onUpdate(DownloadTask task) {
        DownloadStatus status = task.status;
        if (status == DownloadStatus.QUEUED) {
            AppLogger.info(TAG, TextBuilders.newBuilder("onDownloadWait: ")
                    .append(task.toString()).toString());
        } else if (status == DownloadStatus.PREPARE) {
            AppLogger.info(TAG, TextBuilders.newBuilder("onDownloadStart: ")
                    .append(task.toString()).toString());
            if (this.callback != null) {
                UpdateFragment.UpdateCallback callback = (UpdateFragment.UpdateCallback) this.callback;
                AppLogger.info(UpdateFragment.TAG, "onDownloadStart");
                UpdateFragment fragment = callback.fragment;
                fragment.viewModel.bindUpdateInfo(fragment.updateInfo);
            }
        } else if (status == DownloadStatus.DOWNLOADING) {
            // task.progress is scaled as a fraction, and the cast truncates, so 0.537 becomes 53.
            int newProgress = (int) (task.progress * 100.0F);
            if (this.progress.get() != newProgress) {
                this.progress.set(newProgress);
                // Only multiples of 5 are logged, for example 55 but not 53, while the fragment is
                // sent every change.
                if (newProgress % 5 == 0) {
                    TextBuilders.logConcatInt("onDownloadProgress: ", newProgress, TAG);
                }

                if (this.callback != null) {
                    UpdateFragment fragment = ((UpdateFragment.UpdateCallback) this.callback).fragment;
                    fragment.handler.post(new ProgressRunnable(fragment, newProgress));
                }
            }
        } else {
            // A pause is reported as a failure but, unlike FAILED, keeps this listener registered
            // with the download service.
            if (status == DownloadStatus.PAUSED) {
                this.notifyDownloadFailed();
                return;
            }

            if (status == DownloadStatus.COMPLETED) {
                // Unregisters before handling the result, so this task sends no further updates
                // here.
                DownloadService.getInstance().removeListener(this);
                String path = task.file.getAbsolutePath();

                String saveDir = task.file.getParent();
                // Optionally unpack the download and use the APK found inside it
                if (AppUtils.getCommonPrefBoolean("KEY_need_unzip_complete_download")) {
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    String apkPath = "";
                    // prefix is the directory path plus a separator; with dir /d and entry
                    // sub/x.apk, apkPath becomes /d/sub/x.apk.
                    String prefix = TextBuilders.appendTwo(new StringBuilder().append(dir.getAbsolutePath()),
                            File.separator, "");
                    // A failure opening or reading the archive is swallowed; the path passed on
                    // then depends only on whether an APK file was already written.
                    try {
                        ZipFile zf = new ZipFile(path);

                        for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                            ZipEntry entry = (ZipEntry) entries.nextElement();
                            String entryName = entry.getName();
                            // Asterisks in the name are turned into slashes first, and any entry
                            // whose canonical path falls outside saveDir, such as one named ../x,
                            // is skipped without being extracted.
                            if (!isInsideDir(dir, new File((saveDir + "/" + entryName).replaceAll("\\*", "/")))) {
                                continue;
                            }
                            // Only the first matching entry is kept, and the match is on the bare
                            // suffix apk with no dot.
                            if (TextUtils.isEmpty(apkPath) && entryName.endsWith("apk")) {
                                apkPath = prefix + entryName;
                            }

                            InputStream in = null;
                            OutputStream outputStream = null;

                            // An IOException on one entry is swallowed, and extraction continues
                            // with the next entry; a partly written file may remain.
                            try {
                                in = zf.getInputStream(entry);
                                String fileName = saveDir + "/" + entryName;
                                fileName = fileName.replaceAll("\\*", "/");
                                // fileName always contains the "/" added after saveDir, so
                                // lastIndexOf('/') is never -1 and this is the entry's parent
                                // folder.
                                File parentDir = new File(fileName.substring(0,
                                        fileName.lastIndexOf(47)));
                                if (!parentDir.exists()) {
                                    parentDir.mkdirs();
                                }

                                File file = new File(fileName);
                                // A directory entry such as sub/ has already been created by
                                // mkdirs above, so only regular entries are copied.
                                if (!file.isDirectory()) {
                                    outputStream = new FileOutputStream(fileName);

                                    int len;
                                    byte[] buf = new byte[1024];

                                    while ((len = in.read(buf)) > 0) {
                                        outputStream.write(buf, 0, len);
                                    }
                                }
                            } catch (IOException ignored) {
                            } finally {
                                try {
                                    if (in != null) {
                                        in.close();
                                    }

                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        zf.close();
                    } catch (Exception ignored) {
                    }

                    // The archive is deleted and replaced only if the extracted APK exists;
                    // otherwise the archive path itself goes to verification.
                    File apk = new File(apkPath);
                    if (apk.exists()) {
                        AppUtils.deleteRecursively(new File(path));
                        path = apkPath;
                    }
                }
                // Verification and the resulting UI updates run in ApkParseTask on this listener's
                // handler.
                this.handler.post(new ApkParseTask(this, path));
            } else if (status == DownloadStatus.FAILED) {
                AppLogger.info(TAG, TextBuilders.newBuilder("onDownloadFail: ")
                        .append(task.toString()).toString());
                DownloadService.getInstance().removeListener(this);
                this.notifyDownloadFailed();
            }
        }
    }

    /**
     * Requests a download of info's source URL with priority 1, no system notification, this
     * object as listener, the expected MD5 and, when given, the APK file name. An empty URL stops
     * with an error log, and any exception from the download service is logged rather than thrown.
     */
    public void downloadNewVersion(VersionUpdateModel info) {
        AppLogger.info(TAG, "downloadNewVersion");
        String downloadUrl = info.getSrcFileUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            AppLogger.error(TAG, "downloadNewVersion, abort, downloadUrl is null");
        } else {
            String apkFileName = info.getApkFileName();
            String MD5Code = info.getSrcFileMd5();
            StringBuilder builder = TextBuilders.newBuilderFive("downloadNewVersion, file: ",
                    apkFileName, ", file md5: ",
                    MD5Code, ", url: ");
            TextBuilders.appendAndLog(builder,
                    downloadUrl, TAG);

            try {
                DownloadClient.Request request = DownloadService.getInstance().newRequest(downloadUrl);
                request.setPriority(1);
                request.showNotification = false;
                if (!AppUtils.isNullRef(this)) {
                    request.listener = this;
                }

                if (!TextUtils.isEmpty(apkFileName)) {
                    request.fileName = apkFileName;
                }

                request.md5 = MD5Code;
                request.start();
            } catch (Exception e) {
                TextBuilders.logException(e, TextBuilders.newBuilder("downloadNewVersion, 下载异常: "), TAG);
            }

        }
    }

    /**
     * Returns true only when the installer activity was started. A missing file shows a toast,
     * starts a fresh download through the shared instance and returns false. A failed launch shows
     * an install-fail toast, and an exception shows an install-error toast.
     */
    public boolean installApp(String apkPath, Context activity, int requestCode) {
        TextBuilders.logConcatTwo("installApp: ", apkPath, TAG);
        boolean isInstalled = false;

        try {
            File file = new File(apkPath);
            if (!file.exists()) {
                VersionUpdateModel model = UpdateInfoManager.InstanceHolder.INSTANCE.getUpdateInfo();
                AppLogger.info(TAG, "installApp: 文件不存在，重新下载");
                AppUtils.showToastOnMain(activity.getString(StringIds.update_file_error), 0);
                UpdateDownloadListener.InstanceHolder.INSTANCE.downloadNewVersion(model);
            } else {
                isInstalled = this.installApkForResult(activity, file, requestCode);
                if (!isInstalled) {
                    AppUtils.showToastOnMain(activity.getString(
                            StringIds.update_install_fail), 0);
                }
            }
        } catch (Exception e) {
            TextBuilders.logException(e, TextBuilders
                    .newBuilder("installApp 安装错误: "), TAG);
            AppUtils.showToastOnMain(activity.getString(
                    StringIds.update_install_error), 0);
        }

        return isInstalled;
    }

    /**
     * Returns false, after logging why, when the file is missing or the context is null. Otherwise
     * it starts an ACTION_VIEW intent with the APK MIME type; with an Activity it uses
     * startActivityForResult so requestCode comes back to it.
     */
    public final boolean installApkForResult(Context activity, File file, int requestCode) {
        boolean canInstall = file.exists() && activity != null;
        if (!canInstall) {
            String TAG = UpdateDownloadListener.TAG;
            StringBuilder builder = TextBuilders
                    .newBuilder("installAppForResult: 读取安装文件成功?")
                    .append(file.exists())
                    .append(", 当前activity!=null?");
            TextBuilders.appendBooleanAndLog(builder, activity != null, TAG);

            return false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context passed in is not an
            // Activity, such as the application context.
            intent.setFlags(268435456);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
            }

            Uri uri;
            // From API 24 a file URI cannot be passed to another app, so a content URI from the
            // app's FileProvider is used, readable by the installer because of the read-grant flag
            // added above.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(activity,
                        this.context.getPackageName() + ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            AppLogger.info(TAG, "installAppForResult: 调起系统安装：" + uri);

            try {
                if (activity instanceof Activity) {
                    ((Activity) activity).startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }

                return true;
            } catch (Exception e) {
                AppLogger.info(TAG, TextBuilders
                        .newBuilder("installAppForResult: 调起系统安装异常：")
                        .append(e.getMessage()).toString());
                return false;
            }
        }
    }

    /**
     * Used for both the PAUSED and FAILED statuses.
     */
    public final void notifyDownloadFailed() {
        if (this.callback != null) {
            UpdateFragment.UpdateCallback callback = (UpdateFragment.UpdateCallback) this.callback;
            AppLogger.info(UpdateFragment.TAG, "onDownloadFail 下载失败！！！");
            UpdateFragment fragment = callback.fragment;
            // The network check (dialog or toast, then paused with a continue label) is posted
            // 500 ms later on the fragment's handler. Without a callback, nothing happens.
            fragment.handler.postDelayed(new NetworkCheckRunnable(fragment), 500L);
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so /d2/x does not count as inside /d; an
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Declares no methods; the code here reaches the fragment by casting it to
     * UpdateFragment.UpdateCallback.
     */
    public interface DownloadCallback {
    }
}
