/*
 * Starts a scan on a RiskScanner. It shows 0% progress, loads the app list the ticker walks
 * through, restarts the ticker, then asks the scan service to scan with scanCallback.
 */
package app.risk3;

import com.tencent.temm.mtd.ui.app.AppRiskActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.scan4.ScanDispatcher;
import app.scan.model.ScanConfig;
import app.scan.model2.AppRiskInfo;

import java.util.List;

public class ScanStarter implements Runnable {
    public final RiskScanner owner;

    public ScanStarter(RiskScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RiskScanner self = owner;
        // startTime is taken before the app list is loaded, so scanDuration also covers that
        // lookup, while requestTime is taken just before startScan.
        self.startTime = System.currentTimeMillis();
        AppRiskActivity activity = (AppRiskActivity) self.ticker.host;
        activity.recyclerView.post(new ProgressUpdater(activity, 0, null));
        ScanDispatcher scanDispatcher = ServiceManager.with(ContextHolder.application).getService(ScanDispatcher.class);
        List<AppRiskInfo> apps = scanDispatcher.getScanResults();
        self.totalCount = apps.size();
        // apps and progress must be set before the ticker is posted, since its first run reads
        // both.
        ProgressTicker ticker = self.ticker;
        ticker.apps = apps;
        ticker.progress = 0;
        ticker.handler.post(ticker);
        self.scanService.removeListener(self.scanCallback);
        self.requestTime = System.currentTimeMillis();
        List<ScanConfig> configs = new ScanConfigList(self);
        self.scanService.startScan(configs, self.scanCallback);
    }
}
