package params;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * WebViewParams for a web view hosted by an activity.
 */
public class ActivityWebViewParams extends WebViewParams {

    public ActivityWebViewParams(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
