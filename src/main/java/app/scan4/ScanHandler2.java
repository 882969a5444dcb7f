/*
 * Runs the scan state machine for ScanManager on one looper thread: messages 1 to 3 start the app,
 * net and system scans, and messages 4 to 6 deliver each scan's finish. A start request parks its
 * callback in the matching pending list and launches the scanner only when that scan is idle, so
 * concurrent requests share one run and one result. When a finish arrives with its per-scan flag
 * clear and wholeScanRunning set, the handler chains app to net to system and finally reports all
 * three results to wholeCallbacks.
 */
package app.scan4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.AppLogger;
import app.scan.item.DangerRecord;
import app.scan.model2.AppRiskInfo;
import app.scan3.ScanCallback;
import app.scan3.Scanner;

import java.util.Iterator;
import java.util.Objects;

public class ScanHandler2 extends Handler {
    /**
     * This handler reads and writes the manager's flags, pending lists and saved results from its
     * looper thread, one message at a time, so the checks in each case are not raced by other
     * messages.
     */
    public final ScanManager scanManager;

    public ScanHandler2(ScanManager scanManager, Looper looper) {
        super(looper);
        this.scanManager = scanManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            AppLogger.warn("MTDConst_ScanManager", "handler msg exception：msg == null");
            return;
        }
        AppLogger.debug("MTDConst_ScanManager", "handleMsg=" + msg.what + ", args1=" + msg.arg1 + ", args2=" + msg.arg2);
        // Message codes are shared with ScanTaskRunner (1 to 3), AppScanCallback (4),
        // NetScanCallback (5), SystemScanCallback (6) and this handler's own chain steps; changing
        // a number here means changing it at each sender.
        switch (msg.what) {
            case 1: { // begin app scan
                // msg.obj is the caller's ScanCallback, or null when the handler asks for the next
                // step of a whole scan; an object of any other type drops the message.
                Object mainCallback = msg.obj;
                if (mainCallback != null && !(mainCallback instanceof ScanCallback)) {
                    AppLogger.warn("MTDConst_ScanManager", "MSG_APP_SCAN_BEGIN handler msg exception");
                    return;
                }
                if (mainCallback != null) {
                    scanManager.appCallbacks.add((ScanCallback) mainCallback);
                }
                // A request made while a scan is in flight only queues its callback; example: two
                // runners ask for an app scan, the first sets appScanRunning, the second returns
                // here, and both callbacks receive the same result when message 4 arrives.
                if (scanManager.wholeScanRunning) {
                    AppLogger.warn("MTDConst_ScanManager", "it's scanning whole，just wait callback");
                    return;
                }
                if (scanManager.appScanRunning) {
                    AppLogger.warn("MTDConst_ScanManager", "it's scanning app，just wait callback");
                    return;
                }
                scanManager.appScanRunning = true;
                // The manager's AppScanCallback is registered from a pool thread rather than on
                // this looper; the scanner reports back through it, which posts message 4.
                scanManager.threadPool.postTask(new Runnable() {
                    @Override
                    public void run() {
                        scanManager.appScanner.addCallback(scanManager.appCallback);
                    }
                }, "mtd_app_scan", 0);
                break;
            }
            case 2: { // begin net scan
                Object mainCallback = msg.obj;
                if (mainCallback != null && !(mainCallback instanceof ScanCallback)) {
                    AppLogger.warn("MTDConst_ScanManager", "MSG_NET_SCAN_BEGIN handler msg excepiton");
                    return;
                }
                // Unlike the app case, the busy check and netScanRunning are applied only when a
                // caller's callback is present; the null request sent by a whole-scan chain starts
                // the scan with netScanRunning left false, which is what makes message 5 continue
                // the chain.
                if (mainCallback != null) {
                    scanManager.netCallbacks.add((ScanCallback) mainCallback);
                    if (scanManager.wholeScanRunning || scanManager.netScanRunning) {
                        AppLogger.warn("MTDConst_ScanManager", "it's scanning whole，just wait callback");
                        return;
                    }
                    scanManager.netScanRunning = true;
                }
                scanManager.threadPool.postTask(new Runnable() {
                    @Override
                    public void run() {
                        scanManager.netScanner.addCallback(scanManager.netCallback);
                    }
                }, "mtd_net_scan", 0);
                break;
            }
            case 3: { // begin system scan
                Object callback = msg.obj;
                if (callback != null && !(callback instanceof ScanCallback)) {
                    AppLogger.warn("MTDConst_ScanManager", "MSG_SYSTEM_SCAN_BEGIN handler msg excepiton");
                    return;
                }
                // Same rule as the net case: a null request from the chain leaves
                // systemScanRunning false so message 6 completes the whole scan.
                if (callback != null) {
                    scanManager.systemCallbacks.add((ScanCallback) callback);
                    if (scanManager.wholeScanRunning || scanManager.systemScanRunning) {
                        AppLogger.warn("MTDConst_ScanManager", "it's scanning whole，just wait callback");
                        return;
                    }
                    scanManager.systemScanRunning = true;
                }
                scanManager.threadPool.postTask(new Runnable() {
                    @Override
                    public void run() {
                        scanManager.systemScanner.addCallback(scanManager.systemCallback);
                    }
                }, "mtd_system_scan", 0);
                break;
            }
            case 4: { // app scan finished
                // A msg.obj that is not a ScanResult raises ClassCastException, which is logged
                // and leaves result null; the pending callbacks are then still called with null.
                Scanner.ScanResult<AppRiskInfo> result = null;
                try {
                    result = (Scanner.ScanResult<AppRiskInfo>) msg.obj;
                } catch (Exception e) {
                    AppLogger.warn("MTDConst_ScanManager", "MSG_APP_SCAN_FINISH handler msg excepiton: " + e.getMessage());
                }
                if (scanManager.appCallbacks != null && scanManager.appCallbacks.size() > 0) {
                    // Each pending callback is called once and then removed, so the list is empty
                    // afterwards; a throwing callback is ignored so the rest are still notified.
                    Iterator<ScanCallback> iterator = scanManager.appCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ScanCallback appCallback = iterator.next();
                        if (appCallback != null) {
                            try {
                                appCallback.onResult(result);
                            } catch (Throwable th) {
                            }
                        }
                        iterator.remove();
                    }
                }
                // A standalone app scan ends here by clearing its flag; when the flag is already
                // clear during a whole scan, the result is kept and a null-callback net start is
                // posted as the next step.
                if (scanManager.appScanRunning) {
                    scanManager.appScanRunning = false;
                    break;
                } else if (scanManager.wholeScanRunning) {
                    scanManager.appScanResult = result;
                    AppLogger.info("MTDConst_ScanManager", "startNetScan");
                    scanManager.handler.obtainMessage(2, null).sendToTarget();
                    break;
                } else {
                    return;
                }
            }
            case 5: { // net scan finished
                Scanner.ScanResult<DangerRecord> result = null;
                try {
                    result = (Scanner.ScanResult<DangerRecord>) msg.obj;
                } catch (Exception e) {
                    AppLogger.warn("MTDConst_ScanManager", "MSG_NET_SCAN_FINISH handler msg exception: " + e.getMessage());
                }
                if (scanManager.netCallbacks != null && scanManager.netCallbacks.size() > 0) {
                    Iterator<ScanCallback> iterator2 = scanManager.netCallbacks.iterator();
                    while (iterator2.hasNext()) {
                        ScanCallback netCallback = iterator2.next();
                        if (netCallback != null) {
                            try {
                                netCallback.onResult(result);
                            } catch (Throwable th2) {
                            }
                        }
                        iterator2.remove();
                    }
                }
                // During a whole scan the net result is stored in systemScanResult, and a
                // null-callback system start follows.
                if (scanManager.netScanRunning) {
                    scanManager.netScanRunning = false;
                    break;
                } else if (scanManager.wholeScanRunning) {
                    scanManager.systemScanResult = result;
                    AppLogger.info("MTDConst_ScanManager", "startSystemScan");
                    scanManager.handler.obtainMessage(3, null).sendToTarget();
                    break;
                } else {
                    return;
                }
            }
            case 6: { // system scan finished
                Scanner.ScanResult<DangerRecord> result = null;
                try {
                    result = (Scanner.ScanResult<DangerRecord>) msg.obj;
                } catch (Exception e) {
                    AppLogger.warn("MTDConst_ScanManager", "MSG_SYSTEM_SCAN_FINISH handler msg excepiton: " + e.getMessage());
                }
                if (scanManager.systemCallbacks != null && scanManager.systemCallbacks.size() > 0) {
                    Iterator<ScanCallback> iterator3 = scanManager.systemCallbacks.iterator();
                    while (iterator3.hasNext()) {
                        ScanCallback systemCallback = iterator3.next();
                        // Unlike the app and net loops, a null entry is not skipped:
                        // requireNonNull throws outside the try and ends this message.
                        Objects.requireNonNull(systemCallback);
                        try {
                            systemCallback.onResult(result);
                        } catch (Throwable th3) {
                        }
                        iterator3.remove();
                    }
                }
                if (scanManager.systemScanRunning) {
                    scanManager.systemScanRunning = false;
                    break;
                } else if (scanManager.wholeScanRunning) {
                    // Each whole-scan callback gets three calls in order: the app result, the net
                    // result held in systemScanResult, then the system result, each guarded so one
                    // failure does not block the next.
                    if (scanManager.wholeCallbacks != null && scanManager.wholeCallbacks.size() > 0) {
                        Iterator<ScanCallback> iterator4 = scanManager.wholeCallbacks.iterator();
                        while (iterator4.hasNext()) {
                            ScanCallback ccb = iterator4.next();
                            if (ccb != null) {
                                try {
                                    ccb.onResult(scanManager.appScanResult);
                                } catch (Throwable th4) {
                                }
                                try {
                                    ccb.onResult(scanManager.systemScanResult);
                                } catch (Throwable th5) {
                                }
                                try {
                                    ccb.onResult(result);
                                } catch (Throwable th6) {
                                }
                            }
                            iterator4.remove();
                        }
                    }
                    // App and net callbacks still pending, such as requests that arrived after
                    // their scan's finish message was handled, are answered with the results saved
                    // along the chain, the net ones with systemScanResult.
                    scanManager.wholeScanRunning = false;
                    if (!(scanManager.appCallbacks == null || scanManager.appCallbacks.size() <= 0)) {
                        Iterator<ScanCallback> iterator5 = scanManager.appCallbacks.iterator();
                        while (iterator5.hasNext()) {
                            ScanCallback appCallback2 = iterator5.next();
                            if (appCallback2 != null) {
                                try {
                                    appCallback2.onResult(scanManager.appScanResult);
                                } catch (Throwable th7) {
                                }
                            }
                            iterator5.remove();
                        }
                    }
                    if (!(scanManager.netCallbacks == null || scanManager.netCallbacks.size() <= 0)) {
                        Iterator<ScanCallback> iterator6 = scanManager.netCallbacks.iterator();
                        while (iterator6.hasNext()) {
                            ScanCallback netCallback2 = iterator6.next();
                            if (netCallback2 != null) {
                                try {
                                    netCallback2.onResult(scanManager.systemScanResult);
                                } catch (Throwable th8) {
                                }
                            }
                            iterator6.remove();
                        }
                    }
                    break;
                } else {
                    return;
                }
            }
            // Message 7 only checks that the manager is non-null and changes no state.
            case 7:
                Objects.requireNonNull(scanManager);
                break;
            default:
                break;
        }
    }
}
