/*
 * Throttles a foreground action. Each time the app returns to the foreground, it acts at most once
 * per 120000 ms, recording the time and calling setLoading(false) on the login service. Because
 * lastCheckTime starts at 0, the first foreground event passes.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;

import com.tencent.tmf.android.api.ServiceManager;

import app.auth.LoginView;
import app.log.AppLogger;
import lifecycle2.ActivityStateListener;

/**
 * 监听应用回到前台，间隔足够时发起检测
 */
public class TicketCheckLifecycleListener implements ActivityStateListener {
    public long lastCheckTime = 0L;

    public TicketCheckLifecycleListener(MainUiService service) {
    }

    @Override
    public void onForegrounded(Activity activity) {
        // Returning 90 s after the last accepted check gives 90000, which is less than 120000, so
        // the event is skipped. The skip leaves lastCheckTime unchanged, so the window counts from
        // the last accepted check.
        boolean canCheckTicket = System.currentTimeMillis() - this.lastCheckTime >= 120000L;
        AppLogger.info("Main_MainUiService", "back2App  是否可以发起检测： canCheckTicket = " + canCheckTicket);
        if (canCheckTicket) {
            this.lastCheckTime = System.currentTimeMillis();
            Context context = activity.getApplicationContext();
            AppLogger.info("Main_MainUiService", "checkTicket");
            ServiceManager.with(context).getService(LoginView.class).setLoading(false);
        }

    }

    @Override
    public void onFirstStarted(Activity activity) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onBackgrounded(Activity activity) {
    }
}
