/*
 * Holds one process-wide switch, volatile so that every thread reads the latest value written.
 */
package app.flags;

/**
 * Switches of the Wi-Fi safety module; MtdApplicationAgent sets them at start.
 */
public final class WifiSafeFlags {
    public static volatile boolean enabled;

    private WifiSafeFlags() {
    }
}
