/*
 * Returns true on the first sign of root, either SuChecker finding an su binary (checked first) or
 * any listed path existing; it returns false only when all are absent.
 */
package procscan;

import java.io.File;

import binscan.SuChecker;

/**
 * Signs that root is installed: an su binary, or the files of a root manager.
 */
public final class RootCheck {
    private static final String[] FILES = {"/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/sbin/.magisk",
            "/data/adb/magisk"};

    public static boolean isRooted() {
        if (SuChecker.hasBinary("su")) {
            return true;
        }
        for (String path : FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
