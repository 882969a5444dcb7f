/*
 * Singleton that owns the three scanners, their completion callbacks and the HandlerThread whose
 * ScanHandler2 serialises every scan start and finish. Callers post start messages to handler; the
 * per-scan flags, pending callback lists and saved whole-scan results live here and are changed by
 * that handler.
 */
package app.scan4;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.scan.item.DangerRecord;
import app.scan.model2.AppRiskInfo;
import app.scan3.CloudScanner;
import app.scan3.ScanCallback;
import app.scan3.Scanner;
import app.scan3.ThreatScanner;
import app.scan3.WifiSafeScanner;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

public class ScanManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    public static volatile ScanManager instance;

    public Context context;

    public Scanner appScanner;
    public Scanner netScanner;
    public Scanner systemScanner;

    public ScanCallback appCallback;
    public ScanCallback netCallback;
    public ScanCallback systemCallback;

    public Handler handler;

    public IThreadPool threadPool;

    /**
     * Set while a single scan of that kind is in flight; wholeScanRunning marks the chained app,
     * net and system run.
     */
    public boolean appScanRunning;
    public boolean netScanRunning;
    public boolean systemScanRunning;
    public boolean wholeScanRunning;

    /**
     * Callbacks waiting for the next result of each scan; the handler calls each one once and then
     * removes it.
     */
    public ArrayList<ScanCallback> appCallbacks;
    public ArrayList<ScanCallback> netCallbacks;
    public ArrayList<ScanCallback> systemCallbacks;
    public ArrayList<ScanCallback> wholeCallbacks;

    public Scanner.ScanResult<AppRiskInfo> appScanResult;
    /**
     * During a whole scan the handler stores the net result here, not a system result.
     */
    public Scanner.ScanResult<DangerRecord> systemScanResult;

    public ScanManager(Context context) {
        this.context = context;
        appScanner = new CloudScanner(context);
        netScanner = new WifiSafeScanner();
        systemScanner = new ThreatScanner(this.context);
        appCallbacks = new ArrayList<>(3);
        netCallbacks = new ArrayList<>(3);
        systemCallbacks = new ArrayList<>(3);
        wholeCallbacks = new ArrayList<>(3);
        threadPool = ServiceManager.with(ContextHolder.application).getService(IThreadPool.class);
        HandlerThread handlerThread = threadPool.newHandlerThread("MTDConst_ScanManager_ht", 0);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new ScanHandler2(this, handlerThread.getLooper());
        appCallback = new AppScanCallback(this);
        netCallback = new NetScanCallback(this);
        systemCallback = new SystemScanCallback(this);
    }

    /**
     * Only the first call's context is used; later calls return the existing manager and ignore
     * the argument.
     */
    public static ScanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager(context);
                }
            }
        }
        return instance;
    }
}
