/*
 * Keeps the latest Activity behind a WeakReference, so holding it does not keep the activity
 * alive, and shares one instance through the Holder interface.
 */
package lifecycle2;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public WeakReference<Activity> activityRef;

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public interface Holder {
        ActivityHolder instance = new ActivityHolder();
    }
}
