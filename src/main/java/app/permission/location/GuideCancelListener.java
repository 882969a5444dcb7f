/*
 * Handles the location guide's cancel button by closing the dialog and then telling the requester
 * the guide is finished, the same end as returning from settings.
 */
package app.permission.location;

import android.app.Activity;
import android.content.DialogInterface;

public class GuideCancelListener implements DialogInterface.OnClickListener {
    public final LocationPermissionRequester requester;
    public final Activity activity;

    public GuideCancelListener(LocationPermissionRequester requester, Activity activity) {
        this.requester = requester;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        requester.onGuideFinished();
    }
}
