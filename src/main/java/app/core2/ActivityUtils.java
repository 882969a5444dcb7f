/*
 * Opens a URL through a view intent, letting the system choose which app handles it.
 */
package app.core2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

public final class ActivityUtils {

    /**
     * Opens the page at the address url in the default browser.
     */
    public static void openInBrowser(@NonNull Activity activity, @NonNull String url) {
        // Any failure, including no activity able to handle the intent, is logged and never
        // reaches the caller.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable e) {
            LogUtils.logError("SafeWeb", "open default browser error:", e);
        }
    }

}
