/*
 * Advances scan progress on the main looper. Each run adds 2, capped at 99, and posts a
 * ProgressUpdater naming the app at the matching list position; it then reschedules itself after
 * 55 ms until 99.
 */
package app.risk3;

import android.os.Handler;
import android.os.Looper;

import com.tencent.temm.mtd.ui.app.AppRiskActivity;

import app.scan.model2.AppRiskInfo;

import java.util.ArrayList;
import java.util.List;

public class ProgressTicker implements Runnable {
    public int progress = 0;
    public List<AppRiskInfo> apps = new ArrayList<>();
    public RiskScanner.ScanHost host;
    public Handler handler;

    public ProgressTicker(RiskScanner.ScanHost host) {
        this.host = host;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        progress += 2;
        if (progress > 99) {
            progress = 99;
        }
        // Maps progress onto the list: with 10 apps, progress 50 gives index 5; at 99 the index
        // would equal the size, so it is clamped to 9.
        int index = (int) ((progress * 1.0 / 99) * apps.size());
        if (index >= apps.size()) {
            index = apps.size() - 1;
        }
        ((AppRiskActivity) host).recyclerView.post(new ProgressUpdater((AppRiskActivity) host, progress, apps.isEmpty() ? null : apps.get(index)));
        if (progress < 99) {
            handler.postDelayed(this, 55L);
        }
    }

}
