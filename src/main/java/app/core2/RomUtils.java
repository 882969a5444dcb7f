/*
 * Reads the ROM version once at class load. Below API level O it loads the system build.prop into
 * Properties, then each key is looked up there first and otherwise through the hidden
 * SystemProperties.get called by reflection. Every failure is ignored, so romVersion stays null
 * when neither source has the key.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 获取一些基本信息
 *
 */
@SuppressLint("PrivateApi")
public class RomUtils {
    public static String romVersion;
    static {
        Build.BRAND.toLowerCase();
        Properties props = new Properties();
        FileInputStream fis = null;
        try {
            // From O on, props stays empty and every lookup goes to SystemProperties.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                props.load(fis);
            }
        } catch (Exception e) {
            /* ignored */
        } finally {
            // The stream is closed even when loading fails partway.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                /* ignored */
            }
        }
        try {
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getDeclaredMethod("get", String.class);
            romVersion = getSystemProperty(props, getMethod, "ro.miui.ui.version.name");
            getSystemProperty(props, getMethod, "ro.build.display.id");
        } catch (Exception e) {
            /* ignored */
        }
    }
    public static @Nullable String getSystemProperty(Properties prop, Method getMethod, String name) {
        // try read from build.prop first
        String result = prop.getProperty(name);
        // if not exists, read from SystemProperties
        if (result == null) {
            try {
                result = (String) getMethod.invoke(null, name);
            } catch (Exception ignored) {}
        }
        // Results are lower-cased, so callers must compare against lower-case strings; null means
        // not found or the reflective call failed.
        return result == null ? null : result.toLowerCase();
    }
}
