/*
 * Handles a failed update download by checking connectivity. With no network, it replaces any
 * dialog already shown by the shared UpdateDialog with a non-cancelable error dialog. Otherwise it
 * shows a toast and posts a refresh. Either way it then marks the download paused and posts the
 * "continue" label.
 */
package update.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.util2.AppUtils;
import app.update2.DismissClickListener;
import app.update2.UpdateDialog;
import app.res.StringIds;
import ui.common.AppDialog;
import lifecycle2.ActivityHolder;

public class NetworkCheckRunnable implements Runnable{
    public final UpdateFragment fragment;

    public NetworkCheckRunnable(UpdateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int networkType = AppUtils.getNetworkType(ContextHolder.context);
        // A network type of 0 is the no-network case, as the log message here states.
        if (networkType == 0) {
            AppLogger.info(UpdateFragment.TAG, "checkoutNetwork:run 无网络");
            //无网络，提示用户
            UpdateDialog updateDialog = UpdateDialog.InstanceHolder.INSTANCE;
            Activity activity = ActivityHolder.Holder.instance.getActivity();
            if (activity != null) {
                try {
                    Dialog shownDialog = updateDialog.dialog;
                    // An open dialog is dismissed first, so the shared holder only ever shows one
                    // dialog.
                    if (shownDialog != null && shownDialog.isShowing()) {
                        updateDialog.dialog.dismiss();
                        updateDialog.dialogType = -1;
                    }
                    // The type set just above is overwritten right away, so after this point the
                    // holder always records type 5.
                    updateDialog.dialogType = 5;
                    updateDialog.dialog = new AppDialog(activity);
                    updateDialog.dialog.setCancelable(false);
                    updateDialog.dialog.show();
                    updateDialog.dialog.setTitleText(updateDialog.context.getString(StringIds.version_update_download_fail));
                    updateDialog.dialog.setContentText(updateDialog.context.getString(StringIds.tip_no_network));
                    // Passing null clears the left button, leaving only the right-hand OK button,
                    // which dismisses through DismissClickListener.
                    updateDialog.dialog.setLeftButtonText(null, null);
                    updateDialog.dialog.setRightButtonText(updateDialog.context.getString(StringIds.update_ok),
                            new DismissClickListener(updateDialog));
                    AppLogger.info(UpdateDialog.TAG, "showNetworkErrorDialog:网络错误");
                } catch (Exception e) {
                    TextBuilders.logException(e, TextBuilders.newBuilder("showNetworkErrorDialog:网络错误, 异常:"),
                            UpdateDialog.TAG);
                }
            } else {
                AppLogger.error(UpdateDialog.TAG, "showNetworkErrorDialog:网络错误, 异常:当前activity为空");
            }
        } else {
            TextBuilders.logConcatInt("checkoutNetwork:run:networkType: ", networkType, UpdateFragment.TAG);
            AppUtils.showToastOnMain(ContextHolder.context.getString(StringIds.version_update_download_fail), Toast.LENGTH_SHORT);
            UpdateFragment.postRefresh(fragment);
        }
        // Runs on both paths, so the download is always left paused with the button offering to
        // continue.
        fragment.paused.set(true);
        UpdateFragment.postMessage(fragment, fragment.getResources().getString(StringIds.version_update_continue));
    }
}
