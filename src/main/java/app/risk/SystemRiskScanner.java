/*
 * Turns batched risk results from the scan service into list rows for SystemRiskActivity.
 * scanCallback takes the results at key 3, sorts them and wraps each in a RiskViewItem behind a
 * DetailHeaderItem that carries the count. It adds a SystemSafeItem with the OS release when the
 * count is zero, then posts a RiskListUpdater to the activity's RecyclerView.
 */
package app.risk;

import android.os.Build;
import android.util.SparseArray;

import app.auth2.CommonUtils;
import app.scan.ListenerAdapter;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskResult;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.ui.app.DetailHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.temm.mtd.ui.system.SystemRiskActivity;
import com.tencent.temm.mtd.ui.system.SystemSafeItem;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

/**
 * 系统风险扫描，扫描结果交给 SystemRiskActivity 展示
 */
public class SystemRiskScanner {
    
    /**
     * Must be a SystemRiskActivity, because onBatch casts it; any other implementation fails there
     * with ClassCastException.
     */
    public ScanCallback callback;
    public IMTDScanService scanService;
    public boolean scanning;
    public long lastScanTime = 0;
    
    public interface ScanCallback {
    }
    
    public SystemRiskScanner(ScanCallback callback) {
        this.callback = callback;
        scanService = ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);
    }
    
    /**
     * 扫描结果回调
     */
    public ListenerAdapter scanCallback = new ListenerAdapter(){
        @Override
        public void onBatch(int levelId, SparseArray<RiskResult> riskResults) {
            final ArrayList<RiskItemInfo> riskItemInfos = new ArrayList<>();


            // A missing entry leaves the list empty, so the batch is shown as safe.
            RiskResult result = riskResults.get(3);
            if (result != null){
                for (RiskItemInfo riskInfo : result.infos){
                    riskItemInfos.add(riskInfo);
                }
                CommonUtils.sortItems(riskItemInfos);
            }

            ArrayList riskItems = new ArrayList<>();
            int size = riskItemInfos.size();
            int count = 0;
            for (int i = 0; i < size; i++){
                RiskItemInfo riskInfo = riskItemInfos.get(i);

                RiskViewItem viewItem = new RiskViewItem();
                viewItem.riskInfo = riskInfo;
                int type = riskInfo.scanType;
                riskItems.add(viewItem);
                count += 1;
            }

            // The header is inserted at index 0 after the loop so it carries the final count; with
            // 2 risks the list is the header followed by two rows.
            riskItems.add(0, new DetailHeaderItem(3, count));

            if (count == 0){
                riskItems.add(new SystemSafeItem(Build.VERSION.RELEASE + ""));
            }
            if (scanning){
                CommonUtils.ensureMinimumDelay(lastScanTime, System.currentTimeMillis());
            }

            SystemRiskActivity activity = (SystemRiskActivity) callback;
            // Posting to the RecyclerView runs the update on the UI thread; count also serves as
            // the header type, so 0 selects the safe background.
            activity.recyclerView.post(new RiskListUpdater(activity, riskItems, count));
        }
    };
}
