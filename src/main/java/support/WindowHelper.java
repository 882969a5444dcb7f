/*
 * Readies an activity that shows a web page: it sets the shared application context and the
 * soft-input mode.
 */
package support;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import app.util2.AppUtils;

/**
 * Sets up a web page's window: the keyboard resizes the page instead of covering its inputs, and
 * the application context is kept for the web components.
 */
public class WindowHelper {

    public static void setup(Activity activity, Application application) {
        // Only the first call stores a context; later calls keep the one already set.
        if (AppUtils.appContext == null) {
            AppUtils.appContext = application;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
