/*
 * Finishes the stored activity when run; LicenseModule posts it with a delay after redirecting to
 * MainActivity.
 */
package startup;

import android.app.Activity;

public class ActivityFinisher implements Runnable {
    public final Activity activity;

    public ActivityFinisher(LicenseModule module, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
