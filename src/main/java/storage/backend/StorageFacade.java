/*
 * Holds a process-wide context and, once initialize succeeds, the MMKV instance "pandora_privacy",
 * reached as mmkv.store.kv, which PrivacyPreferences prefers over SharedPreferences. The context
 * must be set before initialize is called, or mmkv stays null.
 */
package storage.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.Map;

/**
 * The privacy module's settings store: with the "mmkv" backend (StorageBackend) its values live in
 * an MMKV file, and initialize opens it.
 */
public final class StorageFacade {
    public static Context context;
    public static Mmkv mmkv;

    public static void initialize() {
        // Opens the store at most once, and only with the MMKV backend and a context set; in every
        // other case mmkv keeps its current value.
        if (StorageBackend.isMmkv() && context != null && mmkv == null) {
            mmkv = new Mmkv(MMKV.mmkvWithID("pandora_privacy", MMKV.SINGLE_PROCESS_MODE, null));
        }
    }

    public static final class Mmkv {
        public final Store store;

        Mmkv(MMKV kv) {
            store = new Store(kv);
        }
    }

    public static final class Store {
        public final MMKV kv;

        Store(MMKV kv) {
            this.kv = kv;
        }

        /**
         * Takes over the values of the preferences (strings, numbers and flags).
         */
        public void bindPreferences(SharedPreferences preferences) {
            // Only String, Integer and Boolean values are copied; Long, Float and string-set
            // entries are skipped, and MMKV values under the same key are overwritten.
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    kv.putString(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    kv.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Boolean) {
                    kv.putBoolean(entry.getKey(), (Boolean) value);
                }
            }
        }
    }
}
