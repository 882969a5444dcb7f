/*
 * Supplies the device facts that DeviceHandler asks for: a display name, a tablet check based on
 * screen size, a user agent, a device id, and the OS name and version. Most values are read from
 * the static state in AppState and NetworkUtils or from Android system APIs. The user agent call
 * blocks the calling thread while a coroutine runs.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.state.AppState;
import app.core.NetworkUtils;
import app.core.UserAgentFetcher;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

import spa.DeviceHandler;

public class DeviceInfo implements DeviceHandler {

    /**
     * Returns AppState.deviceName when it is non-empty. Otherwise it tries three sources in order
     * inside one try block. Any exception, including a failed null check, falls back to brand and
     * model; for example, "google" and "Pixel 7" give "google Pixel 7".
     */
    @NotNull
    @Override
    public String deviceName() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        AppState appState = AppState.instance;
        String string2;
        boolean bl = ((string2 = AppState.deviceName) == null || string2.length() == 0);
            if (bl) {
                Context context = appState.getContext();
                Intrinsics.checkNotNullParameter(context, "context");
                // Bluetooth name, then the settings name, then the system property; brand and model last
                try {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    // This check throws when the device has no adapter, so the catch below leads
                    // straight to the brand and model name.
                    Intrinsics.checkNotNullExpressionValue(bluetoothAdapter, "BluetoothAdapter.getDefaultAdapter()");
                    string2 = bluetoothAdapter.getName();
                    bl = string2 == null || string2.length() == 0;
                    if (bl) {
                        string2 = android.provider.Settings.System.getString(context.getContentResolver(), "device_name");
                    }
                    bl = string2 == null || string2.length() == 0;
                    if (bl) {
                        // SystemProperties.get(String) is a hidden static method, so it is found
                        // by reflection and invoked with a null receiver.
                        Class cls = Class.forName("android.os.SystemProperties");
                        Intrinsics.checkNotNullExpressionValue(cls, "Class.forName(\"android.os.SystemProperties\")");
                        Object object = null;
                        Method method = cls.getDeclaredMethod("get", new Class[]{String.class});
                        Intrinsics.checkNotNullExpressionValue(method, "cls.getDeclaredMethod(\"get\", String::class.java)");
                        string2 = (String) method.invoke(object, new Object[]{"persist.sys.device_name"});
                    }
                    bl = string2 == null || string2.length() == 0;
                    // This returns only a non-empty name from one of the three sources; an empty
                    // result falls through to brand and model.
                    if (bl) {
                    } else {
                        return string2;
                    }
                } catch (Exception ignored) {
                }
                string2 =
                        new StringBuilder().append(Build.BRAND).append(" ").append(Build.MODEL).toString();
            } else {
                string2 = AppState.deviceName;
            }
        Intrinsics.checkNotNull(string2);
        return string2;
    }

    /**
     * Reports a tablet when the physical screen diagonal is at least 7 inches. For example,
     * 1200x1920 px at 240 dpi is 5 by 8 inches, and sqrt(25+64) is about 9.4, so true; 1080x2340
     * px at 440 dpi is about 5.9 inches, so false.
     */
    @Override
    public boolean isPad() {
        Resources mResources = Resources.getSystem();

        Intrinsics.checkNotNullExpressionValue(mResources, "Resources.getSystem()");

        DisplayMetrics dm = mResources.getDisplayMetrics();
        // The int pixel count divided by the float dpi gives inches as a float, so the fraction is
        // not truncated.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 7.0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Seeds the holder with the cached NetworkUtils.userAgent, then runs UserAgentFetcher on that
     * same holder. Whatever the fetcher leaves in element is returned, so the cached value comes
     * back if the fetcher leaves it unchanged.
     */
    @NotNull
    @Override
    public String userAgent() throws InterruptedException {

        final Ref.ObjectRef<String> result = new Ref.ObjectRef<>();
        NetworkUtils networkUtils = NetworkUtils.instance;

        result.element = NetworkUtils.userAgent;

        // runBlocking waits on the calling thread until the coroutine finishes; if that wait is
        // interrupted, InterruptedException propagates.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new UserAgentFetcher(result));

        return result.element;
    }

    /**
     * Returns the same NetworkUtils device id as uuid(); checkNotNull throws NullPointerException
     * when the id is null.
     */
    @Override
    public String generateUUID() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        String object = NetworkUtils.getDeviceId();
        Intrinsics.checkNotNull(object);
        return object;
    }

    @Override
    public String systemName() {
        return "Android";
    }

    @Override
    public String systemVersion() {
        String str = android.os.Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(str, "android.os.Build.VERSION.RELEASE");
        return str;
    }

    @NotNull
    @Override
    public String uuid() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        String string2 = NetworkUtils.getDeviceId();
        Intrinsics.checkNotNull(string2);
        return string2;
    }
}
