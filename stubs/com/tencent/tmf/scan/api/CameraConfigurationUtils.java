// Stand-in for the scan SDK's camera settings helper (the maker's SDK, not served here): reads
// the flash state, picks a focus mode the camera supports, and resets the zoom the scanner set.
// Only the members the app calls.
package com.tencent.tmf.scan.api;

import android.hardware.Camera;

import java.util.List;

public final class CameraConfigurationUtils {
    /** Zoom level the scanner last set on the camera; 0 = none. */
    public static int currentZoom = 0;

    private CameraConfigurationUtils() {
    }

    public static boolean isFlashlightOn(Camera.Parameters parameters) {
        if (parameters == null) {
            return false;
        }
        String mode = parameters.getFlashMode();
        return Camera.Parameters.FLASH_MODE_ON.equals(mode) || Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
    }

    /**
     * Picks the first supported of: auto focus when autoFocus (continuous picture/video first
     * unless disableContinuous or safeMode), else fixed, macro, EDOF.
     */
    public static void setFocus(Camera.Parameters parameters, boolean autoFocus, boolean disableContinuous, boolean safeMode) {
        List<String> supported = parameters.getSupportedFocusModes();
        String mode = null;
        if (autoFocus) {
            if (safeMode || disableContinuous) {
                mode = findValue(supported, Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                mode = findValue(supported, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (!safeMode && mode == null) {
            mode = findValue(supported, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        }
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
        }
    }

    public static void resetCurrentZoom() {
        currentZoom = 0;
    }

    private static String findValue(List<String> supported, String... wanted) {
        if (supported != null) {
            for (String value : wanted) {
                if (supported.contains(value)) {
                    return value;
                }
            }
        }
        return null;
    }
}
