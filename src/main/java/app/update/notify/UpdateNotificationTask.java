/*
 * Runs one update check. If UpdateInfoManager says an update is required, it posts a system
 * notification, limited to one per 20 seconds, and then acts on the package's download status by
 * opening the update dialog or starting a download. The limit combines the static
 * UpdateDialog.notificationShown flag with the last show time kept in shared preferences. The
 * updateTag only labels log lines.
 */
package app.update.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.tencent.temm.updatemodel.service.UpdateService;
import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.res.DrawableIds;
import app.res.StringIds;
import app.update.VersionUpdateModel;
import app.update2.UpdateDialog;
import app.update2.UpdateDownloadListener;
import app.update2.UpdateInfoManager;
import app.util2.AppUtils;
import app.log3.TextBuilders;

public class UpdateNotificationTask implements Runnable {

    public final String updateTag;

    public UpdateNotificationTask(UpdateService updateService, String updateTag) {
        this.updateTag = updateTag;
    }

    @Override
    public void run() {
        final UpdateInfoManager updateInfoManager = UpdateInfoManager.InstanceHolder.INSTANCE;
        if (!updateInfoManager.isUpdateRequired()) {
            AppLogger.info(UpdateService.logTag, updateTag + ", 不需要更新");
            return;
        }
        final UpdateDialog updateDialog = UpdateDialog.InstanceHolder.INSTANCE;
        long lastShowTime = ContextHolder.context.getSharedPreferences("commom_prefs", 0)
                .getLong("KEY_SHOW_NOTIFICATION_TIME", 0L);
        long now = System.currentTimeMillis();
        long elapsed;
        // 已提醒过且距上次不足20秒时不再弹出
        if (UpdateDialog.notificationShown && (elapsed = now - lastShowTime) < 20000L) {
            AppLogger.info(UpdateDialog.TAG, "小于20秒的话，不会弹通知栏提醒" + elapsed);
        } else {
            UpdateDialog.notificationShown = true;
            AppLogger.info(UpdateDialog.TAG, "弹通知栏提醒" + (now - lastShowTime));
            // The flag and the time are recorded before the notification is built, so they count
            // as shown even when no launch intent is found below.
            AppUtils.putPrefLong("KEY_SHOW_NOTIFICATION_TIME", now);
            Context context = updateDialog.context;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            String title = updateDialog.context.getString(StringIds.update_dialog_title);
            int appName = StringIds.app_name;
            String content = context.getString(appName)
                    + updateDialog.context.getString(StringIds.update_dialog_description_default);
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                launchIntent.putExtras(new Bundle());
                // FLAG_UPDATE_CURRENT makes a repeated request reuse the existing PendingIntent
                // and replace its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // From API 26 a notification must belong to a channel. Creating a channel with an
                // existing id does not duplicate it, and 3 is IMPORTANCE_DEFAULT.
                if (Build.VERSION.SDK_INT >= 26) {
                    String channelId = context.getPackageName() + ".setting";
                    String channelName = context.getString(appName) + context.getString(StringIds.update_notification);
                    notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, 3));
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    builder.setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis())
                            .setSmallIcon(DrawableIds.ioa_small_icon).setAutoCancel(true);
                    builder.setContentIntent(pendingIntent);
                    // The fixed id 123 makes a newer update notification replace the previous one
                    // instead of stacking.
                    notificationManager.notify(123, builder.build());
                } else {
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis())
                            .setSmallIcon(DrawableIds.ioa_small_icon).setAutoCancel(true);
                    builder.setContentIntent(pendingIntent);
                    notificationManager.notify(123, builder.build());
                }
            }
        }
        AppLogger.info(UpdateService.logTag, "[" + updateTag + "]doFetchUpdate: 展示更新通知栏");

        // This part runs even when the notification was skipped, so the dialog or download still
        // follows every check that finds an update required.
        final VersionUpdateModel versionUpdate = updateInfoManager.getUpdateInfo();
        final int status = AppUtils.getAppDownloadStatus(versionUpdate);
        TextBuilders.logConcatInt("应用状态：", status, UpdateService.logTag);
        // 状态 3 表示已下载完成，状态 1 时按网络类型决定是否开始下载
        if (status == 3) {
            updateDialog.showUpdateDialog("已经下载完成，调起立即更新");
        } else if (status == 1) {
            // A download starts only when the network type is 2. Other types leave status 1 with
            // no action, and statuses other than 1 and 3 do nothing.
            if (AppUtils.getNetworkType(ContextHolder.application) == 2) {
                AppLogger.info(UpdateService.logTag, "[" + updateTag + "]doFetchUpdate: 开始下载安装包");
                UpdateDownloadListener.InstanceHolder.INSTANCE.downloadNewVersion(versionUpdate);
            }
        }
    }
}
