/*
 * Decides whether the user must be guided to turn on device location and, if so, shows the guide
 * dialog wired to the two listeners. The guide ends either by cancel or by coming back from system
 * settings through handleActivityResult. Either way, onGuideFinished tells the permission manager
 * that fine location was granted. The host passed in must be a
 * PermissionRequestPresenter.LocationRequesterCallback, because it is cast to that type.
 */
package app.permission.location;

import android.app.Activity;
import android.provider.Settings;

import java.util.Objects;

import app.log.AppLogger;
import app.permission.PermissionRequestPresenter;

public class LocationPermissionRequester {
    public RequesterHost dialog;
    /** Set while the system location settings opened by the guide are showing. */
    public boolean waitingForSettings;

    public LocationPermissionRequester(RequesterHost dialog) {
        this.dialog = dialog;
    }

    public void onGuideFinished() {
        PermissionRequestPresenter.LocationRequesterCallback dialogHost = (PermissionRequestPresenter.LocationRequesterCallback) this.dialog;
        Objects.requireNonNull(dialogHost);
        AppLogger.info("PermissionRequestViewModel", "[privacy_protection] onGuideLocationFinish");
        // Reports result 0, PackageManager.PERMISSION_GRANTED, for fine location whether or not
        // the switch was actually turned on.
        dialogHost.outer.permissionMgr.notifyListener("android.permission.ACCESS_FINE_LOCATION", new int[]{0});
    }

    public boolean guideLocationIfNeeded(Activity activity) {
        int mode = 0;
        if (activity != null) {
            try {
                // Any nonzero location_mode counts as on. A missing setting or a null activity
                // leaves mode at 0, so the guide is shown.
                if (Settings.Secure.getInt(activity.getContentResolver(), "location_mode") != 0) {
                    mode = 1;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        boolean state = mode != 0;
        if (state) {
            AppLogger.info("LocationRequester", "needGuideLocationSwitcher() location switcher is on, false");
            return false;
        }
        AppLogger.info("LocationRequester", "needGuideLocationSwitcher() wifi connected, but location switcher is off. need guide");
        new LocationGuideDialog(activity, new OpenLocationSettingsListener(this, activity), new GuideCancelListener(this, activity)).show();
        return true;
    }

    /**
     * Called when the host gets an activity result: coming back from the location settings that
     * the guide opened ends the guide.
     */
    public void handleActivityResult() {
        if (waitingForSettings) {
            waitingForSettings = false;
            onGuideFinished();
        }
    }

    public interface RequesterHost {
    }
}
