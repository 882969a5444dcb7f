/*
 * Shows the app's single update prompt, reached through InstanceHolder.INSTANCE. showUpdateDialog
 * returns early when UpdateInfoManager reports no required update or when no current activity is
 * held. Otherwise it picks a dialog type from whether a downloaded APK path is stored, and skips
 * if a dialog of that type is already showing. If not, it replaces any visible dialog with a new
 * non-cancelable one whose buttons are CancelClickListener and InstallClickListener. dialogType is
 * shared with those listeners, which set it to -1 on click.
 */
package app.update2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.log3.TextBuilders;
import app.res.StringIds;
import app.util2.AppUtils;

import com.tencent.tmf.android.application.ContextHolder;

import lifecycle2.ActivityHolder;

import ui.common.AppDialog;

public class UpdateDialog {
    public static final String TAG = TextBuilders.appendSimpleName(UpdateDialog.class,
            TextBuilders.newBuilder("UPDATE_"));
    public AppDialog dialog;
    /**
     * 0 before any dialog, 1 or 2 for the type being shown, -1 after a button closes it; only
     * positive values count in the duplicate check.
     */
    public int dialogType = 0;
    public final Context context = ContextHolder.context;
    public static boolean notificationShown = false;

    public interface InstanceHolder {
        UpdateDialog INSTANCE = new UpdateDialog();
    }

    public void showUpdateDialog(String appPackage) {
        UpdateInfoManager updateInfoManager = UpdateInfoManager.InstanceHolder.INSTANCE;
        if (!updateInfoManager.isUpdateRequired()) {
            TextBuilders.logConcatThree("[", appPackage, "][升级弹框] 没有更新", TAG);
            return;
        }

        Activity activity = ActivityHolder.Holder.instance.getActivity();
        if (activity == null) {
            TextBuilders.logConcatThree("[", appPackage,
                    "][升级弹框] 显示更新弹框异常:当前activity为空",
                    TAG);
        } else {
            String apkPath = AppUtils.getCommonPrefString("key_update_app_apk_local");
            // Only an empty path is tested here; if the stored file has since disappeared,
            // installApp handles that by downloading again.
            boolean exists = !TextUtils.isEmpty(apkPath);
            // 1: APK already downloaded, 2: not downloaded yet
            int newType = exists ? 1 : 2;

            // Example: a type 2 dialog is visible and the APK has since finished downloading, so
            // newType is 1; the types differ and the old dialog is replaced.
            if (this.dialog != null && this.dialog.isShowing()
                    && this.dialogType > 0
                    && this.dialogType == newType) {
                TextBuilders.logConcatThree("[", appPackage, "][升级弹框] 同类型弹框正在展示，不重复创建", TAG);
            } else {
                this.dialogType = newType;
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                    this.dialogType = -1;
                }
                String title = this.context.getString(StringIds.update_dialog_title);
                String description = updateInfoManager.getUpdateInfo().getDescription();
                // Falls back to a default text when the update info carries no description.
                if (TextUtils.isEmpty(description)) {
                    description = this.context.getString(StringIds.update_dialog_description_default);
                }

                this.dialog = new AppDialog(activity);
                // The dialog cannot be cancelled with back, so the two buttons below are the way
                // out, and both reset dialogType.
                this.dialog.setCancelable(false);
                this.dialog.show();
                this.dialog.setTitleText(title);
                this.dialog.setContentText(description);
                this.dialog.setLeftButtonText(
                        this.context.getString(StringIds.update_cancel), new CancelClickListener(this));
                this.dialog.setRightButtonText(
                        this.context.getString(StringIds.version_update_install), new
                                InstallClickListener(this, exists, appPackage, apkPath));

                AppUtils.putCommonPrefBoolean("KEY_N_S_U_D", false);

                String TAG = UpdateDialog.TAG;
                StringBuilder append = TextBuilders.newBuilderThree("[", appPackage, "][升级弹框] 显示, 安装包");
                String state = exists ? "已下载" : "未下载";
                TextBuilders.appendAndLog(append, state, TAG);
            }
        }
    }
}
