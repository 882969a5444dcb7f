/*
 * Readers that fetch the model or the Android ID from the system. Each stores the value in
 * PrivacyPreferences under model or android_id, logs the access through PrivacyLogger and returns
 * it. The volatile fields and lock objects are for callers that cache; these readers neither read
 * nor write them.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import privacy.PrivacyLogger;
import privacy.PrivacyPreferences;

/**
 * The device model and Android ID once read, in memory and in the privacy prefs, so the system
 * is asked once.
 */
public final class DeviceInfoCache {
    public static final Object MODEL_LOCK = new Object();
    public static final Object ANDROID_ID_LOCK = new Object();
    public static volatile String model;
    public static volatile String androidId;

    private DeviceInfoCache() {
    }

    public static String readModel(Context context) {
        String value = Build.MODEL;
        PrivacyPreferences.putString(context, "model", value);
        PrivacyLogger.logAccess("DeviceInfoManager", "getModel ", null, "model", value, false);
        return value;
    }

    public static String readAndroidId(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID is stored as an empty string, but the null itself is logged and
        // returned.
        PrivacyPreferences.putString(context, "android_id", value == null ? "" : value);
        PrivacyLogger.logAccess("DeviceInfoManager", "Settings.Secure.getString ", null, "android_id", value, false);
        return value;
    }
}
