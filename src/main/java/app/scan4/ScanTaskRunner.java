/*
 * Runs a list of scan configs one after another on the caller's thread, blocking on a
 * CountDownLatch until each scan's result is recorded. Types 1 to 3 go through ScanManager's
 * handler with a result callback that converts via ScanResultStore; type 4 builds a
 * BlackAppScanner for the config's app list. Each result is put in the shared results array and
 * reported to the listener, and the whole array is reported with code 0 at the end.
 */
package app.scan4;

import android.util.SparseArray;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.scan.ListenerAdapter;
import app.scan.ResultListener;
import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;
import app.scan2.BlackAppScanner;

import com.tencent.tmf.android.application.ContextHolder;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class ScanTaskRunner implements Runnable {
    public final ScanResultStore scanner;
    public final List configs;
    public final ListenerAdapter listener;
    public final SparseArray results;

    public ScanTaskRunner(ScanResultStore scanner, List configs, ListenerAdapter listener, SparseArray results) {
        this.scanner = scanner;
        this.configs = configs;
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        AppLogger.info("MTDConst_ScanServiceInner", "[privacy_protection] 开始安全检测4测试同学");
        // configs is a raw List cast to ScanConfig elements; any other element throws
        // ClassCastException during iteration.
        for (ScanConfig config : (List<ScanConfig>) configs) {
            int type = config.getType();
            TextBuilders.logConcatInt("startScanWithConfigs: 开始扫描:", type, "MTDConst_ScanServiceInner");
            if (listener != null) {
                listener.onCount(type);
            }
            // Types other than 1 to 4, and type 4 without a BlackAppScanConfig, get onCount but no
            // scan and no result entry.
            if (type == 3 || type == 2 || type == 1) {
                final CountDownLatch latch = new CountDownLatch(1);
                // Stores the converted RiskResult under this config's type, so a repeated type
                // overwrites the earlier entry, then releases the latch; a missing entry is stored
                // and reported as null.
                ResultListener riskListener = new ResultListener() {
                    @Override
                    public void onResult(int i, SparseArray<RiskResult> sparseArray) {
                        RiskResult result = sparseArray.get(type);
                        results.put(type, result);
                        if (listener != null) {
                            listener.onItem(type, result);
                        }

                        latch.countDown();

                        return;
                    }
                };
                Objects.requireNonNull(scanner);
                AppLogger.info("MTDConst_ScanServiceInner", "startRiskScan, checkType: " + type + ", is callback null: false");
                SparseArray<RiskResult> emptyResults = new SparseArray<>(3);
                if (type == 1) {
                    ScanManager manager = ScanManager.getInstance(ContextHolder.application);
                    AppResultCallback appResultCallback = new AppResultCallback(scanner, riskListener);
                    Objects.requireNonNull(manager);
                    AppLogger.info("MTDConst_ScanManager", "startAppScan");
                    // The handler queues this callback and starts the app scan, or lets it share
                    // the result of an app or whole scan already in flight.
                    manager.handler.obtainMessage(1, appResultCallback).sendToTarget();
                } else if (type == 2) {
                    ScanManager manager = ScanManager.getInstance(ContextHolder.application);
                    NetResultCallback netResultCallback = new NetResultCallback(scanner, riskListener);
                    Objects.requireNonNull(manager);
                    AppLogger.info("MTDConst_ScanManager", "startNetScan");
                    manager.handler.obtainMessage(2, netResultCallback).sendToTarget();
                } else if (type == 3) {
                    ScanManager manager = ScanManager.getInstance(ContextHolder.application);
                    SystemResultCallback systemResultCallback = new SystemResultCallback(scanner, riskListener);
                    Objects.requireNonNull(manager);
                    AppLogger.info("MTDConst_ScanManager", "startSystemScan");
                    manager.handler.obtainMessage(3, systemResultCallback).sendToTarget();
                } else {
                    AppLogger.warn("MTDConst_ScanServiceInner", "回调异常情况的扫描结果: " + emptyResults);
                    riskListener.onResult(-1, emptyResults);
                }
                try {
                    // Blocks until the result listener counts down, so run must not execute on
                    // ScanManager's handler thread, which has to process the start message first;
                    // an interrupt moves on to the next config with no entry for this type.
                    latch.await();
                } catch (InterruptedException e) {
                    AppLogger.info("MTDConst_ScanServiceInner", "startScanWithConfigs: InterruptedException:" + e.getMessage());
                    e.printStackTrace();
                }
            } else if (type == 4 && config instanceof ScanConfig.BlackAppScanConfig) {
                final CountDownLatch latch = new CountDownLatch(1);
                List<ScanConfig.BlackAppScanConfig.BlackAppInfo> blackAppList = ((ScanConfig.BlackAppScanConfig) config).getAppList();
                final BlackAppScanner blackAppScanner = new BlackAppScanner(blackAppList);
                // The ScanTaskCallback converts through the same ScanResultStore and releases this
                // latch from ScanTaskResultListener.
                blackAppScanner.addCallback(new ScanTaskCallback(this, type, latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            TextBuilders.logConcatInt("startScanWithConfigs: 开始结束:", type, "MTDConst_ScanServiceInner");
        }
        // The final report uses code 0 and carries every entry gathered, including nulls for
        // results the converter did not supply.
        if (listener != null) {
            listener.onResult(0, results);
        }
    }
}
