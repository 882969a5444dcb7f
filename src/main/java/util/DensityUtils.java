/*
 * Passes dp to LogHub.DeviceHelpers.DeviceInfo.dpToPixel and returns its int as is.
 */
package util;

import app.vpn.service.LogHub;

/**
 * dp to px for the app's screens.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return LogHub.DeviceHelpers.DeviceInfo.dpToPixel(dp);
    }
}
