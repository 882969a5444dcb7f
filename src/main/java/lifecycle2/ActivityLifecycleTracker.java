/*
 * Decides whether the app is in the foreground by counting activities that have been started but
 * not yet stopped, as an Application.ActivityLifecycleCallbacks implementation. The count is an
 * ObservableInt whose change callback passes each new value to every non-null
 * ActivityStateListener. Going from zero to one reports onFirstStarted the first time and
 * onForegrounded after that, and falling back to zero reports onBackgrounded. Started and resumed
 * activities are stored in ActivityHolder.Holder.instance, which is cleared when the count reaches
 * zero.
 */
package lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;

import java.util.concurrent.CopyOnWriteArrayList;

import app.log.AppLogger;

/**
 * 生命周期管理
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "TemmActivityLifecycle";

    public boolean inBackground;
    public boolean firstLaunch;

    public ObservableInt startedCount = new ObservableInt();
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop walks its
     * own snapshot.
     */
    public CopyOnWriteArrayList<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();


    {
        // Both flags start true so the very first start takes the onFirstStarted branch; after
        // that firstLaunch stays false.
        inBackground = true;
        firstLaunch = true;

        startedCount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                for (ActivityStateListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onCountChanged(startedCount.get());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.info(TAG, "onActivityCreated " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.info(TAG, "onActivityStarted " + activity);
        ActivityHolder.Holder.instance.setActivity(activity);
        // The count is raised before the branch below, so onCountChanged with 1 reaches listeners
        // ahead of onFirstStarted or onForegrounded.
        startedCount.set(startedCount.get() + 1);

        if (inBackground) {
            if (firstLaunch) {
                firstLaunch = false;
                inBackground = false;
                for (ActivityStateListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onFirstStarted(activity);
                }
            } else {
                inBackground = false;
                for (ActivityStateListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onForegrounded(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.info(TAG, "onActivityResumed " + activity);
        ActivityHolder.Holder.instance.setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.info(TAG, "onActivityPaused " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.info(TAG, "onActivityStopped " + activity);
        startedCount.set(startedCount.get() - 1);
        // If A starts and then B starts before A stops, the count goes 1, 2, 1 and never reaches
        // zero, so switching activities raises no background event; only B stopping brings it to
        // 0.
        if (startedCount.get() == 0) {
            inBackground = true;
            for (ActivityStateListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onBackgrounded(activity);
            }

            // The holder is cleared after onBackgrounded, so listeners can still read the last
            // activity during that call.
            ActivityHolder.Holder.instance.setActivity(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLogger.info(TAG, "onActivitySaveInstanceState " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.info(TAG, "onActivityDestroyed " + activity);
    }
}
