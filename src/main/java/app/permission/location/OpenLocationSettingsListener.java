/*
 * Handles the guide's confirm button. It closes the dialog, opens the system location source
 * settings for result with request code 1, and flags the requester so that its next
 * handleActivityResult ends the guide.
 */
package app.permission.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

import app.log.AppLogger;
import app.permission.PermissionRequestPresenter;

public class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    public final LocationPermissionRequester requester;
    public final Activity activity;

    public OpenLocationSettingsListener(LocationPermissionRequester requester, Activity activity) {
        this.requester = requester;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        LocationPermissionRequester.RequesterHost dialogHost = this.requester.dialog;
        Activity activity = this.activity;
        Objects.requireNonNull((PermissionRequestPresenter.LocationRequesterCallback) dialogHost);
        AppLogger.info("PermissionRequestViewModel", "[privacy_protection] startLocationActivityForResult");
        activity.startActivityForResult(intent, 1);
        // Without this flag, the activity result on return from settings would be ignored and
        // onGuideFinished would not run.
        requester.waitingForSettings = true;
    }
}
