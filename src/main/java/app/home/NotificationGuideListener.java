/*
 * On confirm, dismisses the nudge, saves the incremented nudge count in shared preferences and
 * sends the user to the system notification settings for this package.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.dialog.SetConfirmDialog;
import app.log.AppLogger;

/**
 * Confirm button of the notification-permission nudge: counts the nudge (it is shown at most three
 * times) and opens the app's notification settings.
 */
public final class NotificationGuideListener implements SetConfirmDialog.ConfirmListener {
    public final Context context;
    /**
     * The count before this nudge; one more is saved, so 2 becomes 3.
     */
    public final int notifyCount;
    public final SetConfirmDialog dialog;

    public NotificationGuideListener(Context context, int notifyCount, SetConfirmDialog dialog) {
        this.context = context;
        this.notifyCount = notifyCount;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes the preference in the background, so opening the settings screen does not
        // wait for storage.
        context.getSharedPreferences("sdp_common_prefs", 0).edit().putInt("noti_count", notifyCount + 1).apply();
        AppLogger.info(HomeTags.tag, "去开启通知栏权限, noti_count = " + (notifyCount + 1));
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the settings screen cannot be started, the error is printed and swallowed, and the
        // incremented count stays saved.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
