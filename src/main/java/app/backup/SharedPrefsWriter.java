/*
 * Writes a string value back into a shared-preferences file, converting it to the type the key
 * already holds. getPrefs maps a file to the matching preferences instance: the device-protected
 * context for /user_de/ paths, the app context otherwise. setValue reads the old value through
 * that instance and applies the new one.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPrefsWriter {

    public Context appContext;
    public Context deviceContext;

    public SharedPrefsWriter(Context context) {
        appContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            deviceContext = context.createDeviceProtectedStorageContext();
        }
    }

    // Writes the value using the type of the value currently stored under the key
    public void setValue(File file, String key, String value) {
        SharedPreferences prefs = getPrefs(file);
        // The runtime class of the current value picks the put method, so the stored type is kept;
        // for example, an Integer key given "42" is written with putInt(42).
        Object oldValue = prefs.getAll().get(key);

        SharedPreferences.Editor editor = prefs.edit();
        if (oldValue instanceof Integer) {
            editor.putInt(key, Integer.parseInt(value));
        } else if (oldValue instanceof Long) {
            editor.putLong(key, Long.parseLong(value));
        } else if (oldValue instanceof Float) {
            editor.putFloat(key, Float.parseFloat(value));
        } else if (oldValue instanceof Boolean) {
            editor.putBoolean(key, Boolean.parseBoolean(value));
        } else if (oldValue instanceof String) {
            editor.putString(key, value);
        } else if (oldValue instanceof Set) {
            try {
                // A string set is expected as JSON array text: ["a","b","a"] yields the set {a,
                // b}, since duplicates collapse in the HashSet.
                JSONArray valueArray = new JSONArray(value);
                Set<String> stringSet = new HashSet<>(valueArray.length());
                for (int i = 0; i < valueArray.length(); i++) {
                    stringSet.add(valueArray.getString(i));
                }
                editor.putStringSet(key, stringSet);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalArgumentException("Unsupported type: " + oldValue.getClass().getName());
        }
        // apply commits to the in-memory preferences at once and writes to disk in the background,
        // without reporting a write failure.
        editor.apply();
    }

    public final SharedPreferences getPrefs(File file) {
        // The file name is assumed to end in .xml, so settings.xml becomes the preferences name
        // settings.
        String name = file.getName();
        // Strip the ".xml" extension
        name = name.substring(0, name.length() - 4);
        SharedPreferences prefs;
        // A /user_de/ segment in the path marks device-protected storage, so such files are opened
        // through deviceContext to reach that same file.
        if (file.getPath().contains("/user_de/")) {
            prefs = deviceContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
