/*
 * Handles the install button of the update dialog. It dismisses the dialog and sets dialogType to
 * -1. When installNow is false, it opens UpdateFragment in CommonFragmentActivity. When installNow
 * is true, it logs the package, the stored version and the path, then asks the shared
 * UpdateDownloadListener to start the system installer for apkPath with request code 0.
 */
package app.update2;

import android.view.View;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.util2.AppUtils;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.application.ContextHolder;

import ui.common.ContainerNavigator;

public class InstallClickListener implements View.OnClickListener {
    public final UpdateDialog dialog;
    /**
     * UpdateDialog passes true when it found a stored APK path, so apkPath is only used on that
     * branch.
     */
    public final boolean installNow;
    public final String appPackage;
    public final String apkPath;

    public InstallClickListener(UpdateDialog dialog, boolean installNow,
                                String appPackage, String apkPath) {
        this.dialog = dialog;
        this.installNow = installNow;
        this.appPackage = appPackage;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(View view) {
        dialog.dialog.dismiss();
        dialog.dialogType = -1;
        // Without a downloaded package, the user is sent to the update page instead of straight to
        // installation.
        if (!this.installNow) {
            ContainerNavigator.startContainerActivity(ContextHolder.context,
                    CommonFragmentActivity.class,
                    UpdateFragment.class.getName(),
                    null, null);
            AppLogger.info(UpdateDialog.TAG,
                    TextBuilders.newBuilder("[")
                            .append(appPackage)
                            .append("][升级弹框] 点击更新按钮, 进入版本更新页面")
                            .toString());
        } else {
            TextBuilders.appendAndLog(
                    TextBuilders.newBuilder("[")
                            .append(appPackage)
                            .append("][升级弹框] 点击更新按钮，调起系统更新:")
                            .append(AppUtils.getCommonPrefString("key_update_app_packname"))
                            .append(", ")
                            .append(AppUtils.getCommonPrefString("key_update_app_new_version"))
                            .append(" , 文件路径："),
                    apkPath, UpdateDialog.TAG);
            // installApp starts a new download instead when the file at apkPath no longer exists.
            UpdateDownloadListener.InstanceHolder.INSTANCE
                    .installApp(apkPath, ContextHolder.context, 0);
        }
    }
}
