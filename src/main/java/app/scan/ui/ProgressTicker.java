/*
 * Drives the simulated progress shown while a scan runs. Each run adds 2 to progress, picks which
 * category label to show, and posts a ScanStatusUpdater to the fragment's list view. It then
 * reschedules itself every 120 ms on the main looper until maxProgress is reached.
 */
package app.scan.ui;

import android.os.Handler;
import android.os.Looper;

import com.tencent.temm.mtd.ui.main.MainFragment;

import java.util.ArrayList;

import app.scan.model.ScanConfig;

public class ProgressTicker implements Runnable {
    public int progress = 0;
    public int maxProgress = 100;
    public ArrayList<ScanConfig> configs = new ArrayList<>();
    public ScanPresenter.ScanView view;
    public Handler handler;

    public ProgressTicker(ScanPresenter.ScanView view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
    }

    public int categoryIndex;

    @Override
    public void run() {
        progress += 2;
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        // status type: 1 app, 2 network, 3 system
        int des = 2;
        if (configs != null && configs.size() > 0) {
            int categoryCount = configs.size();
            // Progress is split into equal segments, one per config. For example, with 3 configs
            // seg is 33, so the shown category moves on once progress passes 33 and again at 66.
            int seg = (100 / categoryCount);
            if (categoryIndex < categoryCount) {
                if (progress >= seg * (categoryIndex + 1))
                    categoryIndex++;
                if (categoryIndex > categoryCount)
                    categoryIndex = categoryCount - 1;
                des = configs.get(categoryIndex).getType();
            } else {
                des = 3;
            }
        } else {
            // Without configs the label follows fixed bands: below 30 is app, 30 to 59 is network,
            // and 60 and up is system.
            if (progress < 60) {
                if (progress < 30) {
                    des = 1;
                } else {
                    des = 2;
                }
            } else {
                des = 3;
            }
        }

        MainFragment fragment = (MainFragment) view;
        if (!fragment.isDetached() && fragment.getContext() != null) {
            fragment.recyclerView.post(new ScanStatusUpdater(fragment, progress, des));
        }
        if (progress < maxProgress) {
            handler.postDelayed(this, 120);
        }
    }
}
