/*
 * Coordinates one scan run for an AppRiskActivity host. ScanStarter fills the shared timing and
 * count fields and starts the ticker. scanCallback's onBatch then stops the ticker, turns the
 * returned risk infos into list rows, and posts a ListUpdater. The host is declared as the empty
 * ScanHost interface but is cast to AppRiskActivity, so any other host type fails with
 * ClassCastException.
 */
package app.risk3;

import android.util.SparseArray;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.ui.app.AppRiskActivity;
import com.tencent.temm.mtd.ui.app.AppSafeItem;
import com.tencent.temm.mtd.ui.app.DetailHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.CommonUtils;
import app.scan.ListenerAdapter;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the scanning logic and result processing
 */
public class RiskScanner {
    public long scanDuration = 0;
    public int totalCount = 0;
    public long requestTime = 0;
    public long startTime = 0;

    public IMTDScanService scanService;
    public ScanHost host;
    public ProgressTicker ticker;

    public ListenerAdapter scanCallback = new ListenerAdapter() {

        @Override
        public void onBatch(int type, SparseArray<RiskResult> item) {
            // This call runs before the duration is measured, so any time it takes counts towards
            // scanDuration, which is measured from ScanStarter's startTime.
            CommonUtils.ensureMinimumDelay(requestTime, System.currentTimeMillis());
            scanDuration = System.currentTimeMillis() - startTime;

            int count = totalCount;
            // stop the progress ticker
            ticker.handler.removeCallbacks(ticker);
            ticker.handler.post(new TickCanceller(ticker));
            List<RiskItemInfo> scanResult = new ArrayList<>();

            // Only the entry under key 1 is read; when it is absent the list stays empty.
            RiskResult riskResult = item.get(1);
            if (riskResult != null) {
                Iterator<? extends RiskItemInfo> infoIterator = riskResult.infos.iterator();
                while (infoIterator.hasNext()) {
                    RiskItemInfo info = infoIterator.next();
                    scanResult.add(info);
                }
                CommonUtils.sortItems(scanResult);
            }
            int total = scanResult.size();
            int issueCount = 0;

            List items = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                RiskItemInfo info = scanResult.get(i);
                RiskViewItem viewItem = new RiskViewItem();
                viewItem.riskInfo = info;
                int howScanned = info.scanType;
                items.add(viewItem);
                issueCount++;
            }

            // The header gets the row count before it is inserted: three infos give
            // DetailHeaderItem(1, 3) at index 0 and a four-entry list.
            DetailHeaderItem headerItem = new DetailHeaderItem(1, items.size());
            // add header
            items.add(0, headerItem);

            // issueCount equals the number of infos, so a safe card carrying totalCount and
            // scanDuration is added only when the result is empty.
            if (issueCount == 0) {
                items.add(new AppSafeItem(count, scanDuration));
            }

            AppRiskActivity activity = (AppRiskActivity) host;
            activity.recyclerView.post(new ListUpdater(activity, items, issueCount));
        }


    }; // end of Callback init
    public RiskScanner(ScanHost host) {
        this.host = host;
        this.ticker = new ProgressTicker(host);
        scanService = ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);
    }

    public interface ScanHost {

    }
}
