/*
 * Receives the foreground, background, first-start and started-count events that
 * ActivityLifecycleTracker sends to each listener in its list.
 */
package lifecycle2;

import android.app.Activity;

/**
 * 生命周期监听
 */
public interface ActivityStateListener {
    void onForegrounded(Activity activity);

    void onBackgrounded(Activity activity);

    void onCountChanged(int count);

    void onFirstStarted(Activity activity);
}
