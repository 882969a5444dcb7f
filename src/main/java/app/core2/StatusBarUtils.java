/*
 * Switches the status bar text and icons between dark and light. setLightStatusBar rebuilds the
 * decor view's system UI visibility, carrying over layout and fullscreen flags already set, and
 * calls setMiuiDarkMode when romVersion is "v9". setMeizuDarkIcon and setMiuiDarkMode set
 * vendor-specific window flags by reflection and return false when those fields or methods are
 * absent.
 */
package app.core2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static int MODE = 0;
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setLightStatusBar(Window window, boolean dark) {
        // keep the layout/fullscreen/navigation flags that are already set
        int vis = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Starting from the light-status-bar flag when dark is true, or LAYOUT_STABLE otherwise,
        // each call adds a flag only if the decor view has it now; e.g. a view showing FULLSCREEN
        // keeps FULLSCREEN after the update.
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_FULLSCREEN);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // setSystemUiVisibility replaces the whole value, so any flag not carried over above is
        // cleared.
        window.getDecorView().setSystemUiVisibility(vis);

        if("v9".equals(RomUtils.romVersion)) {
            //miui
            setMiuiDarkMode(window,dark);
        }

        return true;
    }

    /**
     * 设置魅族类型手机状态栏字体颜色
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            result = true;
            // The standard flags are applied first, so they take effect even when the reflective
            // part below fails.
            setLightStatusBar(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static field supplies the bit mask, which is set or cleared in the
                // per-window flags and written back with setAttributes so the window picks up the
                // change.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    public static boolean setMiuiDarkMode(Window window, boolean dark) {
        boolean result = false;

        if (null != window) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: passing the flag as both sets the bit,
                // while 0 with the flag as mask clears it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }


    public static int addFlagIfSet(Window window, int current, int flag) {
        View decorView = window.getDecorView();
        int vis = decorView.getSystemUiVisibility();
        // A flag counts as set only when all of its bits are present in the current visibility.
        if ((vis & flag) == flag) {
            return current | flag;
        }
        return current;
    }
}
