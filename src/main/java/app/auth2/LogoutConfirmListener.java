/*
 * Handles the confirm button of the forced-logout dialog: it logs out through CommonUtils with the
 * stored context, then dismisses the dialog, logging rather than propagating any exception from
 * dismiss.
 */
package app.auth2;

import android.content.Context;

import app.dialog.ConfirmDialog;
import app.log.AppLogger;

public class LogoutConfirmListener implements ConfirmDialog.OnConfirmListener {

    public final Context context;
    public final ConfirmDialog dialog;

    /**
     * The service argument is accepted but not stored.
     */
    public LogoutConfirmListener(MainUiService service, Context context, ConfirmDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        AppLogger.info("Main_MainUiService", "showLogoutDialog dialog confirm click");
        CommonUtils.logout(context);
        try {
            dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error("Main_MainUiService", "confirm exception : " + e);
        }
    }
}
