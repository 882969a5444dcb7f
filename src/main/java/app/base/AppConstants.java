/*
 * Holds the device's SDK level, read once when the class loads.
 */
package app.base;

import android.os.Build;

/**
 * Values fixed for the run.
 */
public final class AppConstants {
    public static final int sdkLevel = Build.VERSION.SDK_INT;

    private AppConstants() {
    }
}
