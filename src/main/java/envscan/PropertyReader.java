package envscan;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties; null when a property is empty or can't be read.
 */
public final class PropertyReader {
    public interface Holder {
        PropertyReader INSTANCE = new PropertyReader();
    }

    public String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Throwable t) {
            return null;
        }
    }
}
