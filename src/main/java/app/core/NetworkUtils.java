/*
 * Supplies process-wide network settings and paths. The app name and DNS come from AppState.config
 * with fixed fallbacks. The user agent is a browser-style string built from the device's Android
 * release and model. The device id is cached in AppState and persisted in the "NGN" shared
 * preferences, and private cache and log directories are created on demand. Every method is
 * static; getDeviceId, getCacheDir and getLogDir use AppState's context, so it must be available
 * before they run.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.os.Build;

import app.log3.TextBuilders;
import app.state.AppState;

import com.tencent.ngn.NGNConfig;

import java.io.File;
import java.util.UUID;

public final class NetworkUtils {
    public static final NetworkUtils instance = null;
    /**
     * Computed once, when the class loads, from the Android release and device model.
     */
    public static String userAgent = TextBuilders.appendTwo(TextBuilders.newBuilder("Mozilla/5.0 (Linux; Android ").append(Build.VERSION.RELEASE).append("; "),
            Build.MODEL,
            " wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/77.0.3865.92 Mobile Safari/537.36");

    public static final String getAppName() {
        NGNConfig config = AppState.config;
        String name;
        if (config != null) {
            name = config.getAppName$ngn_release();
        } else {
            name = null;
        }

        // A null config, null name or empty name all give "NGN"; otherwise the name is read again
        // from the config and returned.
        if (name != null && name.length() != 0) {
            name = null;
            config = AppState.config;
            if (config != null) {
                name = config.getAppName$ngn_release();
            }

            Intrinsics.checkNotNull(name);
            return name;
        } else {
            return "NGN";
        }
    }

    public static final String getDns() {
        NGNConfig config = AppState.config;
        String dns;
        if (config != null) {
            dns = config.getDns$ngn_release();
        } else {
            dns = null;
        }

        if (dns != null && dns.length() != 0) {
            dns = null;
            config = AppState.config;
            if (config != null) {
                dns = config.getDns$ngn_release();
            }

            Intrinsics.checkNotNull(dns);
            return dns;
        } else {
            return "114.114.114.114";
        }
    }

    public static final String getDeviceId() {
        String id = AppState.deviceId;
        // Resolution order: the in-memory AppState.deviceId, then the stored "deviceID_key"
        // preference, then a new random UUID that is cached and written back. Later calls, and
        // later launches, therefore return the same id.
        if (id == null || id.length() == 0) {
            id = AppState.deviceId;
            if (id == null || id.length() == 0) {
                Intrinsics.checkNotNullParameter("deviceID_key", "key");
                Intrinsics.checkNotNullParameter("", "default");
                // Mode 0 is Context.MODE_PRIVATE, a preferences file private to this app.
                SharedPreferences prefs = AppState.instance.getContext().getSharedPreferences("NGN", 0);
                Intrinsics.checkNotNullExpressionValue(prefs, "NGN.app.getSharedPrefere\u2026N\", Context.MODE_PRIVATE)");
                String stored = prefs.getString("deviceID_key", "");
                // A missing key yields the supplied default, so stored is non-null; an empty
                // result means no id has been saved yet.
                Intrinsics.checkNotNull(stored);
                AppState.deviceId = stored;
                if (stored.length() == 0) {
                    String newId = UUID.randomUUID().toString();
                    AppState.deviceId = newId;
                    Intrinsics.checkNotNull(newId);
                    Intrinsics.checkNotNullParameter("deviceID_key", "key");
                    Intrinsics.checkNotNullParameter(newId, "value");
                    SharedPreferences sharedPrefs = AppState.instance.getContext().getSharedPreferences("NGN", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPrefs, "NGN.app.getSharedPrefere\u2026N\", Context.MODE_PRIVATE)");
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("deviceID_key", newId);
                    // apply() writes asynchronously, but the id is already in AppState.deviceId,
                    // so callers see it before it reaches disk.
                    editor.apply();
                }
            }

            id = AppState.deviceId;
            Intrinsics.checkNotNull(id);
            return id;
        } else {
            // Fast path: a non-empty cached id is returned without touching preferences.
            return AppState.deviceId;
        }
    }

    public static final String getCacheDir() {
        // getDir creates the private "ngn" directory if needed; the exists and mkdirs check below
        // repeats that guard on its absolute path.
        File dir = AppState.instance.getContext().getDir("ngn", 0);
        Intrinsics.checkNotNullExpressionValue(dir, "NGN.app.getDir(DIR_NGN, Context.MODE_PRIVATE)");

        String path = String.valueOf(dir.getAbsoluteFile());
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static final String getLogDir() {
        // The log directory is "logs" inside the cache directory, for example cacheDir/logs. It is
        // created if absent, and the path is returned whether or not mkdirs succeeds.
        String path = TextBuilders.appendTwo(new StringBuilder().append(NetworkUtils.getCacheDir()), File.separator, "logs");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }
}
