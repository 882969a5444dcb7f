// Stand-in for another office app's sign-in SDK client (the SDK can't be had here): it checks the
// request and then reports the app as not installed through the callback, so the caller's own
// failure path runs; no result ever comes back through handleIntent.
package larksso;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public class SsoClient {

    public static class SsoRequest {
        public String appId;
        public String appName;
        public String lang;
        public boolean enableSso;
        public String deviceId;
        public List<String> scopes;
        public Activity activity;
    }

    public static class Holder {
        public static final SsoClient INSTANCE = new SsoClient();
    }

    public SsoRequest request;
    public Activity activity;
    public SsoCallback callback;

    public static String generateDeviceId() {
        return UUID.randomUUID().toString();
    }

    public boolean checkParams() {
        return request != null && !TextUtils.isEmpty(request.appId) && activity != null && callback != null;
    }

    public void sendRequest() {
        if (callback != null) {
            callback.onError(SsoCallback.ERROR_APP_NOT_INSTALLED, "app not installed");
        }
    }

    public void handleIntent(Activity activity, Intent data) {
    }
}
