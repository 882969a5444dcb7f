/*
 * Adapts activity lifecycle callbacks to the main fragment and reacts only when the app goes to
 * the background; the first-start, foreground and count callbacks do nothing.
 */
package app.fragment.listener;

import android.app.Activity;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import lifecycle2.ActivityStateListener;

public class FragmentCallbackAdapter implements ActivityStateListener {
    public final MainFragment fragment;

    public FragmentCallbackAdapter(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstStarted(Activity activity) {
    }

    @Override
    public void onBackgrounded(Activity activity) {
        // Going to the background marks a system scan as pending and turns detection off on the
        // fragment.
        fragment.pendingSystemScan = true;
        fragment.detectionEnabled = false;
    }

    @Override
    public void onForegrounded(Activity activity) {
    }

    @Override
    public void onCountChanged(int count) {
    }
}
