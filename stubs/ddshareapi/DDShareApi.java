// Stand-in for an office app's share/sign-in SDK entry point (the SDK can't be had here): it
// reports the app as not installed, with no supported SDK version and no valid signature, so the
// caller's own not-installed path runs; it never hands a response to the handler.
package ddshareapi;

import android.content.Context;
import android.content.Intent;

public class DDShareApi {
    public final Context context;
    public final String appId;

    public DDShareApi(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
    }

    public boolean isAppInstalled(Context context) {
        return false;
    }

    public int getSupportSdkVersion(Context context) {
        return 0;
    }

    public boolean checkSignature(Context context, String packageName) {
        return false;
    }

    /** No response can come from an app that is not installed. */
    public boolean handleIntent(Intent intent, DDShareEventHandler handler) {
        return false;
    }
}
