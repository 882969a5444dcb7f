package privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy layer's own preferences: the consent state ("privacypolicy_state") and the cached
 * device identifiers, read once from the system and served from here afterwards.
 */
public class PrivacyPreferences {
    public static final String NAME = "privacy_pref";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }
}
