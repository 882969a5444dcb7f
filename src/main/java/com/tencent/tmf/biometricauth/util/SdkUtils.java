/*
 * API-level checks: isAboveApi28 compares SDK_INT with P, while isAboveApi23 returns true
 * unconditionally.
 */
package com.tencent.tmf.biometricauth.util;

import android.os.Build;

public class SdkUtils {
    public static boolean isAboveApi28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    // biometric auth 是在 6.0 上才支持的
    public static boolean isAboveApi23() {
        return true;
    }
}
