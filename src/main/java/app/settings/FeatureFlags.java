/*
 * Holds static, writable defaults that any code can read or change at run time; nothing here
 * checks their values.
 */
package app.settings;

public class FeatureFlags {
    public static boolean logEnabled = true;
    public static boolean verbose = false;
    public static boolean consoleEnabled = true;
    public static boolean fileEnabled = true;
    public static boolean uploadEnabled = false;
    public static long flushIntervalMs = 200;
    public static int maxLogSize = 10_000;
}
