/*
 * Delivers a finished scan's results to the ScanCallback that ScanStarter registered for the same
 * ScanTask. It removes that registration, logs comma-joined time data and risk types, then turns
 * the visible results into DangerTypeInfo entries for the callback. A task with no registered
 * callback produces no log and no delivery.
 */
package wifi;

import callback.TaskCallback2;
import app.context.AppContext;
import app.env.AppEnv;
import app.log.AppLogger;
import app.wifi.scan.ScanTask;

import com.tencent.qqpimsecure.plugin.wifisafecore.api.bean.DangerTypeInfo;
import com.tencent.qqpimsecure.plugin.wifisafecore.common.ScanResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanFinishRunnable implements Runnable {

    public final ScanTask scanTask;

    public ScanFinishRunnable(TaskCallback2 listener, ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() {
        // The lookup relies on ScanTask's equals and hashCode, because ScanTaskManager.callbacks
        // is a HashMap keyed by the task.
        ScanCallback callback = ScanTaskManager.callbacks.get(this.scanTask);
        AppLogger.info("ScanTaskManager", "scanFinishCallBack: " + callback);
        if (callback != null) {
            // Removed before delivery, so a second run for the same task finds no callback and
            // does nothing.
            ScanTaskManager.callbacks.remove(this.scanTask);
            List<ScanResult> scanResult = this.scanTask.results;
            AppContext scanParams = this.scanTask.scanParams;
            // Logging needs a non-empty result list and scan parameters; if either is missing, the
            // callback is still reached below.
            if (scanResult != null && scanResult.size() > 0 && scanParams != null) {
                // Logging walks this copy, while the hidden check and the conversion below walk
                // the task's own list.
                ArrayList<ScanResult> scanResultsClone = new ArrayList<>(scanResult);
                StringBuilder scanTimeData = new StringBuilder();
                Iterator<ScanResult> cloneIterator = scanResultsClone.iterator();

                String timeData;
                while(cloneIterator.hasNext()) {
                    ScanResult result = cloneIterator.next();
                    timeData = result.scanTimeData;
                    // Null time data is skipped without adding a separator, so values "t1", null
                    // and "t2" join to "t1,t2".
                    if (timeData != null) {
                        if (scanTimeData.length() > 0) {
                            scanTimeData.append(",");
                        }
                        scanTimeData.append(timeData);
                    }
                }
                scanTimeData.toString();

                // Stays true only when every result is null or hidden.
                boolean allHidden = true;
                Iterator<ScanResult> iterator = scanResult.iterator();

                while(true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    ScanResult result = iterator.next();
                    if (result != null && !result.isHidden()) {
                        allHidden = false;
                        break;
                    }
                }

                if (allHidden) {
                    System.currentTimeMillis();
                    String.valueOf(1);
                    AppLogger.info("ScanTaskManager", "scan report: no risk, time data " + scanTimeData);
                } else {
                    StringBuilder scanRiskType = new StringBuilder();

                    ScanResult result;
                    for(int index = 0; index < scanResultsClone.size(); ++index) {
                        result = scanResultsClone.get(index);
                        // Risk type 1 is left out of the log, so results with types 1, 3 and 5
                        // give "3,5".
                        if (result.reportRiskType != 1) {
                            if (scanRiskType.length() > 0) {
                                scanRiskType.append(",");
                            }
                            scanRiskType.append(result.reportRiskType);
                        }
                    }

                    System.currentTimeMillis();
                    scanRiskType.toString();
                    AppLogger.info("ScanTaskManager", "scan report: risk types " + scanRiskType + ", time data " + scanTimeData);
                }
            }

            // Null when the scan had no results. An empty list means every result was null or
            // hidden.
            ArrayList<DangerTypeInfo> scanResults = null;
            // The list is created whenever there are results, even if none survive the filter
            // below.
            if (scanResult != null && scanResult.size() > 0) {
                scanResults = new ArrayList<>();
                Iterator<ScanResult> resultIterator = scanResult.iterator();

                while(resultIterator.hasNext()) {
                    ScanResult result = resultIterator.next();
                    // Only non-null results that are not hidden become DangerTypeInfo entries.
                    if (result != null && !result.isHidden()) {
                        DangerTypeInfo info = new DangerTypeInfo();
                        // Each entry copies the result's extra data together with both its report
                        // risk type and its show risk type.
                        info.extraInfo = result.extra;
                        info.reportType = result.reportRiskType;
                        info.showRiskType = result.showRiskType;
                        scanResults.add(info);
                    }
                }

            }

            // Called at most once per registration, on the thread running this Runnable, with
            // null, an empty list or the converted entries.
            callback.onScanComplete(scanResults);
        }

    }
}
