/*
 * hasBinary returns true as soon as name exists in a folder of the PATH variable or of the fixed
 * DIRS list, checking PATH first.
 */
package binscan;

import java.io.File;

/**
 * Looks for a binary (su, magisk, ...) in the folders of the PATH and the places root tools put
 * themselves.
 */
public final class SuChecker {
    private static final String[] DIRS = {"/sbin", "/system/bin", "/system/xbin", "/system/sbin", "/su/bin",
            "/data/local/xbin", "/data/local/bin", "/data/local", "/system/sd/xbin", "/system/bin/failsafe",
            "/vendor/bin"};

    public static boolean hasBinary(String name) {
        String path = System.getenv("PATH");
        // Without a PATH, only DIRS is checked. Empty entries from a leading, trailing or doubled
        // colon are skipped. Example: PATH "/sbin::/vendor/bin" with "su" checks /sbin/su and
        // /vendor/bin/su, then all eleven DIRS. exists() is also true for a directory.
        if (path != null) {
            for (String dir : path.split(":")) {
                if (!dir.isEmpty() && new File(dir, name).exists()) {
                    return true;
                }
            }
        }
        for (String dir : DIRS) {
            if (new File(dir, name).exists()) {
                return true;
            }
        }
        return false;
    }
}
