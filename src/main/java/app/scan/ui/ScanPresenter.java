/*
 * Runs the full scan flow for the main screen. startScan shows the scanning rows, starts the
 * ProgressTicker and asks the scan service for a full scan. When the batch callback arrives, the
 * ticker is stopped and showResults turns the per-type results into the list the fragment shows.
 * The view passed in must be a MainFragment, because every UI update casts it and posts a Runnable
 * to its recycler view.
 */
package app.scan.ui;

import android.util.SparseArray;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.ui.main.MainFragment;
import com.tencent.temm.mtd.ui.main.holders.CategoryItem;
import com.tencent.temm.mtd.ui.main.holders.MtdRiskHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.MtdSafeHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.MtdScanningHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.auth2.CommonUtils;
import app.log.AppLogger;
import app.scan.ListenerAdapter;
import app.scan.ResultListener;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;
import app.scan.model.ScanConfigList;

public class ScanPresenter {
    public ScanConfigList scanConfig;
    public boolean skipNextResume = true;
    /**
     * Callback for automatic scans; it only renders results and leaves the ticker alone.
     */
    public ResultListener autoScanCallback = new ResultListener() {
        @Override
        public void onResult(int retCode, SparseArray<RiskResult> results) {
            AppLogger.debug("MainPresenter", "AutoScan.onCallback() called with: retCode = [" + retCode + "], results = [" + results + "]");
            showResults(ScanPresenter.this, results);
        }
    };
    public ListenerAdapter scanCallback = new ListenerAdapter() {
        @Override
        public void onBatch(int retCode, SparseArray<RiskResult> results) {
            System.currentTimeMillis();
            ProgressTicker ticker = ScanPresenter.this.ticker;
            // Drops pending ticks so the progress freezes where it is before the results are
            // drawn.
            ticker.handler.removeCallbacks(ticker);
            ticker.handler.post(new TickerStopper(ticker));
            showResults(ScanPresenter.this, results);
        }
    };
    public IMTDScanService scanService;
    public ScanView view;
    public ProgressTicker ticker;

    public ScanPresenter(ScanView view) {
        this.view = view;
        ticker = new ProgressTicker(view);
        scanService = ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);
    }

    /**
     * Flattens every RiskItemInfo from all result types into one list, sorts it, and wraps each
     * one in a RiskViewItem. A header goes first and a CategoryItem for each scan config goes
     * last. For example, 2 app risks and 1 network risk with the default configs give a risk
     * header with count 3, three risk rows, then app, network and system rows.
     */
    public static void showResults(ScanPresenter presenter, SparseArray results) {
        Objects.requireNonNull(presenter);
        ArrayList<RiskItemInfo> riskInfoList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            RiskResult result = (RiskResult) results.valueAt(i);
            for (RiskItemInfo info : result.infos) {
                riskInfoList.add(info);
            }
        }
        CommonUtils.sortItems(riskInfoList);
        ArrayList items = new ArrayList();
        int riskCount = 0;
        for (int i = 0; i < riskInfoList.size(); i++) {
            RiskItemInfo info = riskInfoList.get(i);
            RiskViewItem item = new RiskViewItem();
            item.riskInfo = info;
            int scanType = info.scanType;
            items.add(item);
            riskCount++;
        }
        // The header is inserted at index 0: a risk header carrying the count, or, when there are
        // no risks, a safe header whose click starts a new scan.
        if (riskCount > 0) {
            MtdRiskHeaderItem headerItem = new MtdRiskHeaderItem(riskCount);
            items.add(0, headerItem);
        } else {
            MtdSafeHeaderItem safeHeaderItem = new MtdSafeHeaderItem(new ScanClickListener(presenter));
            items.add(0, safeHeaderItem);
        }

        List<ScanConfig> scanConfigs = presenter.getScanConfigs();
        for (int i = 0; i < scanConfigs.size(); i++) {
            ScanConfig config = scanConfigs.get(i);
            // Results are looked up by config type, so a type missing from the results shows level
            // 0 and count 0.
            RiskResult riskResult = (RiskResult) results.get(config.getType());
            CategoryItem item = new CategoryItem();
            item.level = riskResult == null ? 0 : riskResult.riskLevel;
            item.type = config.getType();
            item.count = riskResult == null || riskResult.infos == null ? 0 : riskResult.infos.size();
            item.scanning = false;
            // Every row except the last shows a divider.
            item.showDivider = i == scanConfigs.size() - 1 ? false : true;
            items.add(item);
        }
        // The list is built even if the fragment is gone; only the post is skipped.
        MainFragment fragment = (MainFragment) presenter.view;
        if (fragment.isDetached() || fragment.getContext() == null)
            return;
        fragment.recyclerView.post(new ResultListUpdater(fragment, items, riskCount));
    }

    /**
     * Falls back to a newly built app, network and system list whenever no non-empty config list
     * is set.
     */
    public final List<ScanConfig> getScanConfigs() {
        if (scanConfig != null && scanConfig.mScanConfigs != null && !scanConfig.mScanConfigs.isEmpty()) {
            return scanConfig.mScanConfigs;
        } else {
            ArrayList configs = new ArrayList();
            configs.add(ScanConfig.createScanConfig(ScanConfig.T_APP));
            configs.add(ScanConfig.createScanConfig(ScanConfig.T_NET));
            configs.add(ScanConfig.createScanConfig(ScanConfig.T_SYSTEM));
            return configs;
        }
    }

    public void startScan(List<ScanConfig> configs) {
        ArrayList items = new ArrayList();
        MtdScanningHeaderItem scanningItem = new MtdScanningHeaderItem();
        items.add(scanningItem);
        for (int i = 0; i < configs.size(); i++) {
            ScanConfig config = configs.get(i);
            CategoryItem item = new CategoryItem();
            item.type = config.getType();
            item.scanning = true;
            item.level = 0;
            item.showDivider = i == configs.size() - 1 ? false : true;
            items.add(item);
        }
        MainFragment fragment = (MainFragment) view;
        if (!fragment.isDetached() && fragment.getContext() != null) {
            fragment.recyclerView.post(new SafeResultUpdater(fragment, items));
        }
        // Progress restarts at 0 with a cap picked at random from 90 to 97, so the number stops
        // short of 100 while the scan is still running.
        ticker.progress = 0;
        ticker.maxProgress = (int) (Math.random() * 8 + 90);
        ticker.handler.post(ticker);
        // Results come back through scanCallback.onBatch.
        scanService.startFullScan(configs, scanCallback);
    }

    public interface ScanView {
    }
}
