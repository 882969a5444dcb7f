/*
 * Watches the system-dialog-close broadcast that comes with Home and recent-apps presses and flags
 * the main screen. The constructor only prepares the filter. HomeKeyReceiver, once registered,
 * treats the listener as a MainFragment, and for either reason it marks a system scan as pending
 * and turns detection off.
 */
package app.compliance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.ioa.main.ui.fragment.MainFragment;

/**
 * 监听 Home 键与最近任务键，更新主页面状态
 */
public class HomeKeyMonitor {
    public Context context;

    public HomeKeyListener listener;

    public HomeKeyReceiver receiver;
    public IntentFilter homeKeyFilter;

    public HomeKeyMonitor(Context context) {
        this.context = context;
        homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }


    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Nothing happens without a reason extra or a listener; the listener must be a
                // MainFragment or the cast throws.
                if (reason != null && listener != null) {
                    if (reason.equals("homekey")) {
                        MainFragment fragment = (MainFragment) listener;
                        fragment.pendingSystemScan = true;
                        fragment.detectionEnabled = false;

                    } else if (reason.equals("recentapps")) {

                        MainFragment fragment = (MainFragment) listener;
                        fragment.pendingSystemScan = true;
                        fragment.detectionEnabled = false;
                    }
                }
            }
        }
    }


    public interface HomeKeyListener {
        void onHomeKey();
    }
}
