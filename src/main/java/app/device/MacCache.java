/*
 * Readers for the wlan0 MAC address, through NetworkUtils, and for the default Bluetooth adapter's
 * address. Each stores its answer in PrivacyPreferences, with null stored as an empty string, logs
 * it through PrivacyLogger and returns it, possibly null. The volatile fields and locks are for
 * callers that cache; these readers don't touch them.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.net.NetworkUtils;
import privacy.PrivacyLogger;
import privacy.PrivacyPreferences;

/**
 * The Wi-Fi MAC and Bluetooth addresses once read, in memory and in the privacy prefs, so the
 * system is asked once.
 */
public final class MacCache {
    public static final Object MAC_ADDRESS_LOCK = new Object();
    public static final Object BLUETOOTH_ADDRESS_LOCK = new Object();
    public static volatile String macAddress;
    public static volatile String bluetoothAddress;

    private MacCache() {
    }

    public static String readMacAddress(Context context) {
        String value = NetworkUtils.getMacByInterface("wlan0");
        PrivacyPreferences.putString(context, "real_mac_address", value == null ? "" : value);
        PrivacyLogger.logAccess("MacManager", "getHardwareAddress class ", null, "real_mac_address", value, false);
        return value;
    }

    public static String readBluetoothAddress(Context context) {
        String value = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A device without Bluetooth has no default adapter, and the value then stays null.
            if (adapter != null) {
                value = adapter.getAddress();
            }
        } catch (SecurityException e) {
            value = null;
        }
        PrivacyPreferences.putString(context, "real_bluetooth_address", value == null ? "" : value);
        PrivacyLogger.logAccess("MacManager", "getHardwareAddress class ", null, "real_bluetooth_address", value, false);
        return value;
    }
}
