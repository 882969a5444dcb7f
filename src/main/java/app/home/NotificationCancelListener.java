/*
 * Dismisses the notification nudge on cancel, without touching the stored nudge count that the
 * confirm button updates.
 */
package app.home;

import android.content.Context;

import app.dialog.SetConfirmDialog;
import app.log.AppLogger;

/**
 * Cancel button of the notification-permission nudge: closes it; it may come back the next day.
 */
public final class NotificationCancelListener implements SetConfirmDialog.CancelListener {
    public final Context context;
    public final SetConfirmDialog dialog;

    public NotificationCancelListener(Context context, SetConfirmDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        AppLogger.info(HomeTags.tag, "取消开启通知栏权限");
        // Any failure of dismiss is printed and swallowed, so the cancel tap never throws.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
