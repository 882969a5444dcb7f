/*
 * Runs on UpdateDownloadListener's handler after a download completes and decides whether the file
 * at apkPath is a usable APK. It creates android.content.pm.PackageParser by reflection and parses
 * the file with it. On success it stores the path in common prefs, tells the owner's
 * UpdateFragment (when a callback is set) to show the install label and run its completion step,
 * and sets the update service channel. On failure it deletes the file and, with a callback, shows
 * an error toast, shows the download-again label and resets the fragment's download state.
 */
package app.update2;

import android.util.DisplayMetrics;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.res.StringIds;
import app.util2.AppUtils;
import app.auth2.CommonUtils;

import com.tencent.temm.update.api.IUpdateService;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import update.ui.ButtonTextRunnable;
import update.ui.DownloadCompleteRunnable;

import java.io.File;

public class ApkParseTask implements Runnable {
    public final UpdateDownloadListener owner;
    public final String apkPath;

    public ApkParseTask(UpdateDownloadListener owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        // Verify the downloaded APK by parsing it with the hidden PackageParser
        Object pp = null;
        boolean canLoad = false;
        try {
            // Any exception while creating the parser leaves pp null, which is handled exactly
            // like a damaged package.
            pp = CommonUtils.createInstanceByName("android.content.pm.PackageParser", null);
        } catch (Exception ignored) {
        }
        if (pp != null) {
            File packageFile = new File(this.apkPath);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // Parses with default display metrics and flags 0; a null result marks the file as
            // invalid.
            pp = CommonUtils.parsePackageReflect(pp, packageFile, this.apkPath, metrics, 0);
        } else {
            pp = null;
        }

        if (pp == null) {
            AppLogger.error(UpdateDownloadListener.TAG, "onDownloadIllegal, 下载的安装包损坏");
        } else {
            canLoad = true;
        }

        if (canLoad) {
            String TAG = UpdateDownloadListener.TAG;
            StringBuilder builder = TextBuilders
                    .newBuilder("onDownloadSuccess, save path: ");
            TextBuilders.appendAndLog(builder, this.apkPath, TAG);

            // UpdateDialog reads this key to choose between the install-now dialog and the
            // not-yet-downloaded dialog.
            AppUtils.putCommonPrefString("key_update_app_apk_local", this.apkPath);
            AppLogger.info(TAG,
                    "下载新版本安装包成功，版本信息:"
                            + AppUtils.getCommonPrefString("key_update_app_packname")
                            + ", new version:"
                            + AppUtils.getCommonPrefString("key_update_app_new_version"));
            if (this.owner.callback != null) {
                // Assumes every DownloadCallback set on the owner is an
                // UpdateFragment.UpdateCallback; another implementation would throw
                // ClassCastException here.
                UpdateFragment.UpdateCallback callback =
                        (UpdateFragment.UpdateCallback) this.owner.callback;
                TextBuilders.logConcatTwo("onDownloadComplete, savePath: ",
                        this.apkPath, UpdateFragment.TAG);
                callback.fragment.updateInfo.setApkLocalPath(this.apkPath);
                UpdateFragment fragment = callback.fragment;
                String text = fragment.getResources().getString(StringIds.version_update_install);
                // UI changes go through the fragment's handler because this task runs on the
                // thread-pool looper.
                fragment.handler.post(new ButtonTextRunnable(fragment, text));
                UpdateFragment completedFragment = callback.fragment;
                if (completedFragment.pendingAction != null) {
                    completedFragment.pendingAction = null;
                }
                completedFragment.handler.post(new DownloadCompleteRunnable(completedFragment));
            }

            ServiceManager.with(this.owner.context).getService(IUpdateService.class).setChannel("下载完成");
        } else {
            // The delete result is only used in the log line below.
            boolean ret = AppUtils.deleteRecursively(new File(this.apkPath));
            AppLogger.error(UpdateDownloadListener.TAG, TextBuilders
                    .newBuilder("onDownloadIllegal, delete file: ")
                    .append(this.apkPath)
                    .append(", ret: ")
                    .append(ret)
                    .toString());

            if (this.owner.callback != null) {
                UpdateFragment.UpdateCallback callback =
                        (UpdateFragment.UpdateCallback) this.owner.callback;
                AppLogger.info(UpdateFragment.TAG,
                        "onDownloadIllegal: 下载检验不对 不会安装 需要重新下载");
                AppUtils.showToastOnMain(ContextHolder.context.getString(
                        StringIds.version_update_download_file_err), 0);
                UpdateFragment fragment = callback.fragment;
                String text = fragment.getResources().getString(StringIds.version_update_download_again);
                fragment.handler.post(new ButtonTextRunnable(fragment, text));
                UpdateFragment.resetDownloadState(callback.fragment);
            }
        }
    }
}
