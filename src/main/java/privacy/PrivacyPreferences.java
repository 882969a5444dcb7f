/*
 * Reads and writes the privacy module's string settings, choosing per call between the MMKV store
 * (once StorageFacade.mmkv is set) and the private "pandora_privacy" SharedPreferences.
 */
package privacy;

import android.content.Context;
import android.content.SharedPreferences;

import storage.backend.StorageFacade;

/**
 * The privacy module's settings: in its MMKV store once that is open, in its preferences before.
 */
public final class PrivacyPreferences {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("pandora_privacy", Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        if (StorageFacade.mmkv != null) {
            // A key counts as present only if getString, with null as its default, returns
            // non-null.
            return StorageFacade.mmkv.store.kv.getString(key, null) != null;
        }
        return getPreferences(context).contains(key);
    }

    public static String getString(Context context, String key) {
        if (StorageFacade.mmkv != null) {
            // A missing key reads as "" in both stores, so use contains to tell an unset key from
            // an empty value.
            return StorageFacade.mmkv.store.kv.getString(key, "");
        }
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        if (StorageFacade.mmkv != null) {
            StorageFacade.mmkv.store.kv.putString(key, value);
        } else {
            getPreferences(context).edit().putString(key, value).apply();
        }
    }
}
