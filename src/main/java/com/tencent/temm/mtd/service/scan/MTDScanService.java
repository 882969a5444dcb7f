/*
 * Runs risk scans and fans their results out to listeners. startScan(List, ListenerAdapter) and
 * startFullScan hand the configs to scanManager with a wrapping adapter; that adapter forwards
 * progress to the caller and, when the scan finishes, passes a return code and results to
 * notifyCallbacks. notifyCallbacks posts delivery to the main thread: registered scanCallbacks
 * other than the caller get onBatch first, then the caller. start registers a WiFi receiver, which
 * schedules a delayed network scan on each new connection, and enqueues periodic work; stop undoes
 * both. The first dispatch also registers a package receiver that reports installs and drops
 * cached risks on uninstall.
 */
package com.tencent.temm.mtd.service.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.annotation.AutoServices;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tencent.temm.mtd.service.scan.autoscan.TimerScanWorker;

import app.auth2.CommonUtils;
import app.log.AppLogger;
import app.scan.ListenerAdapter;
import app.scan.ResultListener;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;
import app.scan.model2.AppRiskInfo;
import app.scan4.ScanDispatcher;
import app.scan4.ScanResultStore;
import app.util2.AppUtils;

/**
 * 扫描服务，提供启动扫描等基础功能
 */
@AutoServices(interfaces = {IMTDScanService.class, ScanDispatcher.class})
public class MTDScanService implements IMTDScanService, ScanDispatcher {
    // Plain ArrayList, so every read and write locks on the list itself.
    public final List<ResultListener> autoScanCallbacks = new ArrayList<>(0); //这个用于自动扫描的回调
    // Cache of scan results keyed by scan type. WifiStateReceiver edits scanResults under a lock
    // on that same array.
    public final ScanResultStore scanManager = new ScanResultStore();
    // Set only by setRealtimeEnabled and read only by isScanning.
    public boolean autoScanEnabled = false;
    // Copy-on-write lets notifyCallbacks and PackageChangeReceiver iterate while adds and removes
    // happen. Those adds and removes are posted to mainHandler.
    public CopyOnWriteArrayList<ListenerAdapter> scanCallbacks = new CopyOnWriteArrayList<>();

    // Set to true by the first notifyCallbacks call and never reset, so one instance registers the
    // package receiver at most once.
    public boolean packageReceiverRegistered = false;
    // Created lazily in start and reused across start/stop cycles, so stop unregisters the same
    // instance that start registered.
    public WifiStateReceiver wifiReceiver;
    public boolean wifiReceiverRegistered = false; //标识wifi广播是否注册了
    // Runs on the main looper. It handles the delayed network scan (what 1), the posted listener
    // edits and the callback dispatch, so all of these run one at a time on the main thread.
    public Handler mainHandler = new Handler(ContextHolder.application.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // One T_NET config and a null listener. The results therefore reach only the
                // registered scanCallbacks, through dispatchCachedScan.
                startScan(new ArrayList<ScanConfig>() {
                    {
                        add(ScanConfig.createScanConfig(ScanConfig.T_NET));
                    }
                }, null);
            }
        }
    };
    // Null until the first setWhitelist call, so getWhitelist returns null before then.
    public List<String> excludedPackages;

    @Override
    public void setWhitelist(List<String> appList) {
        if (excludedPackages == null) {
            excludedPackages = new ArrayList<>();
        }
        excludedPackages.clear();
        if (!AppUtils.isNullOrEmptyCollection(appList)) {
            excludedPackages.addAll(appList);
        }
    }

    @Override
    public void setResultCallback(ResultListener callback) {
        synchronized (autoScanCallbacks) {
            if (!autoScanCallbacks.contains(callback)) {
                autoScanCallbacks.add(callback);
            }
        }
    }

    @Override
    public void setResultListener(ResultListener callback) {
        synchronized (autoScanCallbacks) {
            autoScanCallbacks.remove(callback);
        }
    }

    @Override
    public void setRealtimeEnabled(boolean realtimeEnabled) {
        this.autoScanEnabled = realtimeEnabled;
    }

    @Override
    public void startScan(RiskResult... results) {
        List<ResultListener> callbacks = null;
        synchronized (autoScanCallbacks) {
            if (!autoScanCallbacks.isEmpty()) {
                callbacks = new ArrayList<>(autoScanCallbacks);
            }
        }
        AppLogger.info("MTDConst_MTDScanService",
                "自动扫描的回调数:" + (callbacks == null ? 0 : callbacks.size()));
        AppLogger.info("MTDConst_MTDScanService", "自动扫描的结果:\n" + buildResultString(results));
        if (callbacks != null) {
            // Results are stored before the snapshot is taken, so the snapshot reflects them.
            // Every callback receives type 0 and the same snapshot instance.
            scanManager.putResults(results);
            SparseArray<RiskResult> snapshot = scanManager.snapshotResults();
            for (ResultListener listener : callbacks) {
                AppLogger.debug("MTDConst_ScanServiceInner",
                        "notify auto scan callback to : " + listener);
                listener.onResult(0, snapshot);
            }
        }
    }

    @Override
    public List<AppRiskInfo> getScanResults() {
        return CommonUtils.getAppInfoList(ContextHolder.application, true);
    }

    @Override
    public void start() {
        if (wifiReceiverRegistered) {
            return;
        }
        try {
            if (wifiReceiver == null) {
                wifiReceiver =
                        new WifiStateReceiver();
            }
            IntentFilter inf = new IntentFilter();
            inf.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            ContextHolder.application.getApplicationContext().registerReceiver(wifiReceiver,
                    inf);
            wifiReceiverRegistered = true;
            // the background scan every 12 hours, kept across restarts until stop
            WorkManager.getInstance(ContextHolder.application).enqueueUniquePeriodicWork("TimerScanWorker",
                    ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(TimerScanWorker.class, 12, TimeUnit.HOURS).build());
        } catch (Throwable e) {
            // If registration throws, the flag stays false and the work is not enqueued, so a
            // later start tries again.
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            if (wifiReceiver == null) {
                return;
            }
            ContextHolder.application
                    .getApplicationContext()
                    .unregisterReceiver(wifiReceiver);
            wifiReceiverRegistered = false;
            WorkManager.getInstance(ContextHolder.application).cancelUniqueWork("TimerScanWorker");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isScanning() {
        // Returns the flag last set through setRealtimeEnabled; nothing else in this class changes
        // it.
        return autoScanEnabled;
    }

    @Override
    public void startScan(final List<ScanConfig> scanConfigs, final ListenerAdapter listener) {
        final long startTime = System.currentTimeMillis();
        AppLogger.debug("MTDConst_MTDScanService",
                "scanWithConfigs start@" + startTime);
        //内置的回调不能为空
        ListenerAdapter inner = new ListenerAdapter() {
            @Override
            public void onResult(int callbackType, SparseArray<RiskResult> results) {
                AppLogger.debug("MTDConst_MTDScanService",
                        "scanWithConfigs onCallback@" + startTime);
                // Copies the SparseArray values into an array so they can be passed to the varargs
                // buildResultString.
                RiskResult[] snapshot = new RiskResult[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    snapshot[i] = results.valueAt(i);
                }
                AppLogger.info("MTDConst_MTDScanService",
                        "scanWithConfigs的回调: " + (listener == null ? "null" : "not null"));
                AppLogger.info("MTDConst_MTDScanService",
                        "scanWithConfigs的结果:\n" + buildResultString(snapshot));
                // Passing the listener lets notifyCallbacks skip it in the broadcast loop and call
                // it exactly once, last.
                dispatchCachedScan(MTDScanService.this, listener);
            }

            @Override
            public void onItem(int index, RiskResult result) {
                AppLogger.debug("MTDConst_MTDScanService",
                        "scanWithConfigs onScanProgress@" + startTime + " type=" + index);
                if (listener != null) {
                    listener.onItem(index, result);
                }
            }

            @Override
            public void onCount(int count) {
                AppLogger.debug("MTDConst_MTDScanService",
                        "scanWithConfigs onScanProgressStart@" + startTime + " type=" + count);
                if (listener != null) {
                    listener.onCount(count);
                }
            }
        };
        // Control returns to the caller; completion and progress arrive later on the inner
        // adapter.
        scanManager.scanInBackground(scanConfigs, inner);
    }

    @Override
    public void addListener(ListenerAdapter listener) {
        if (listener != null) {
            final ListenerAdapter finalScanListener = listener;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!scanCallbacks.contains(finalScanListener)) {
                        scanCallbacks.add(finalScanListener);
                    }
                }
            });
        }
    }

    @Override
    public void removeListener(ListenerAdapter listener) {
        if (listener != null) {
            final ListenerAdapter finalScanListener = listener;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanCallbacks.contains(finalScanListener)) {
                        scanCallbacks.remove(finalScanListener);
                    }
                }
            });
        }
    }

    @Override
    public void startFullScan(List<ScanConfig> types, final ListenerAdapter listener) {
        final long startTime = System.currentTimeMillis();
        AppLogger.debug("MTDConst_MTDScanService",
                "scanWithConfigs start@" + startTime);
        //内置的回调不能为空
        ListenerAdapter inner = new ListenerAdapter() {
            @Override
            public void onResult(int callbackType, SparseArray<RiskResult> results) {
                AppLogger.debug("MTDConst_MTDScanService",
                        "scanWithConfigs onCallback@" + startTime);
                RiskResult[] snapshot = new RiskResult[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    snapshot[i] = results.valueAt(i);
                }
                AppLogger.info("MTDConst_MTDScanService",
                        "scanWithConfigs的回调: " + (listener == null ? "null" : "not null"));
                AppLogger.info("MTDConst_MTDScanService",
                        "scanWithConfigs的结果:\n" + buildResultString(snapshot));
                if (listener != null) {
                    // Only for callbackType 0 is the code derived. Example: results {1: level 0,
                    // 2: level 3} give 2; all levels 0, or no results, give 1. Any other
                    // callbackType is passed on as 0.
                    if (callbackType == 0) {
                        int returnCode = 1;
                        for (int i = 0; i < results.size(); i++) {
                            // get(keyAt(i)) returns the same value as valueAt(i). The null check
                            // covers entries stored as null.
                            RiskResult result = results.get(results.keyAt(i));
                            if (result != null && result.riskLevel > 0) {
                                returnCode = 2;
                                break;
                            }
                        }
                        notifyCallbacks(returnCode, results, listener);
                    } else {
                        notifyCallbacks(0, results, listener);
                    }
                }
            }

            @Override
            public void onItem(int index, RiskResult result) {
                AppLogger.debug("MTDConst_MTDScanService",
                        "scanWithConfigs onScanProgress@" + startTime + " type=" + index);
                if (listener != null) {
                    listener.onItem(index, result);
                }
            }

            @Override
            public void onCount(int count) {
                AppLogger.debug("MTDConst_MTDScanService",
                        "scanWithConfigs onScanProgressStart@" + startTime + " type=" + count);
                if (listener != null) {
                    listener.onCount(count);
                }
            }
        };
        scanManager.scanInBackground(types, inner);
    }

    @Override
    public List<String> getWhitelist() {
        return excludedPackages;
    }

    // Keeps the last state and BSSID so that repeated broadcasts for the same event are ignored.
    public class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Cleared on disconnect, so reconnecting to the same network schedules a scan again.
         */
        public String lastBssid;
        /**
         * Starts as UNKNOWN so that the first DISCONNECTED broadcast is handled.
         */
        public State lastState = State.UNKNOWN;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (TextUtils.equals(action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    //是否已连接wifi
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info == null) {
                        return;
                    }
                    // Only a change into DISCONNECTED is handled, so repeated disconnect
                    // broadcasts are ignored. States other than DISCONNECTED and CONNECTED leave
                    // lastState unchanged.
                    if (info.getState().equals(State.DISCONNECTED) && lastState != State.DISCONNECTED) {
                        lastState = State.DISCONNECTED;
                        AppLogger.info("MTDConst_MTDScanService", "监听到WiFi断开");
                        lastBssid = null;
                        boolean remove = false;
                        // drop the cached WiFi (type 2) result if it holds any risk items
                        synchronized (scanManager.scanResults) {
                            RiskResult apResult = scanManager.scanResults.get(2);
                            // A cached type 2 result with an empty or null item list is kept. Only
                            // one holding items is removed and dispatched.
                            if (apResult != null && apResult.infos != null && apResult.infos.size() > 0) {
                                scanManager.scanResults.remove(2);
                                remove = true;
                            }
                        }
                        // Dispatched after the lock is released; the null listener means only
                        // registered scanCallbacks are told.
                        if (remove) {
                            dispatchCachedScan(MTDScanService.this, null);
                        }
                    } else if (info.getState().equals(State.CONNECTED)) {
                        lastState = State.CONNECTED;
                        // The BSSID comes from AppUtils, not from the broadcast's extras.
                        String bssid = AppUtils.getWifiBssid();
                        if (TextUtils.isEmpty(bssid)) {
                            AppLogger.info("MTDConst_MTDScanService", "onReceive: bssid为空，不处理");
                            return;
                        }
                        // Two CONNECTED broadcasts for the same BSSID schedule one scan. After a
                        // disconnect clears lastBssid, the same BSSID schedules one again.
                        if (TextUtils.equals(bssid, lastBssid)) {
                            AppLogger.info("MTDConst_MTDScanService",
                                    "onReceive: 同一个wifi，重复事件，不处理");
                            return;
                        }
                        lastBssid = bssid;
                        AppLogger.info("MTDConst_MTDScanService", "监听WiFi连接");
                        // Debounce: a pending scan is dropped before a new one is queued 4000 ms
                        // later. Joining network A and then network B within 4 s gives a single
                        // scan.
                        mainHandler.removeMessages(1);
                        Message message = mainHandler.obtainMessage(1);
                        message.obj = context;
                        mainHandler.sendMessageDelayed(message, 4000L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Registered by notifyCallbacks on first dispatch, with the package data scheme, so the data
    // part of the intent carries the package name.
    public class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A missing data URI throws here, and the catch below absorbs it.
                String identifier = intent.getData().getSchemeSpecificPart();
                if (TextUtils.isEmpty(identifier)) {
                    return;
                }
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                // During an update Android sends ADDED with EXTRA_REPLACING set, then REPLACED.
                // Skipping the replacing ADDED means an update notifies listeners once, through
                // REPLACED.
                if ((Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing)
                        || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                    if (scanCallbacks != null && scanCallbacks.size() > 0) {
                        for (ListenerAdapter scanListener : scanCallbacks) {
                            if (scanListener != null) {
                                scanListener.onMessage(identifier);
                            }
                        }
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // A removal that is part of an update is ignored, so the cached risks for that
                    // package are kept.
                    if (replacing) {
                        return;
                    }
                    // A re-dispatch happens only when removePackageRisks removed something for this package.
                    boolean remove = scanManager.removePackageRisks(identifier);
                    if (remove) {
                        dispatchCachedScan(MTDScanService.this, null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // The code depends only on whether the cache is empty, not on risk levels. One cached entry of
    // any level gives 2; an empty cache gives 1.
    public static void dispatchCachedScan(MTDScanService MTDScanService, ListenerAdapter listener) {
        SparseArray<RiskResult> snapshot = MTDScanService.scanManager.snapshotResults();
        int returnCode = snapshot.size() > 0 ?
                2 : 1;
        MTDScanService.notifyCallbacks(returnCode, snapshot, listener);
    }

    // Registers the package receiver lazily on the first dispatch. The flag is set before the
    // attempt, so a failed registration is not retried.
    public final void notifyCallbacks(final int type, final SparseArray<RiskResult> results,
            final ListenerAdapter listener) {
        Context context = ContextHolder.application.getApplicationContext();
        if (!packageReceiverRegistered) {
            packageReceiverRegistered = true;
            PackageChangeReceiver pkgReceiver = new PackageChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addDataScheme("package");
            try {
                context.getApplicationContext().registerReceiver(pkgReceiver, intentFilter);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Delivery runs on the main thread. Every listener receives the same SparseArray instance,
        // so a listener that changes it affects later listeners.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //先把注册的回调分发
                for (ListenerAdapter adapter : scanCallbacks) {
                    if (adapter == null) {
                        continue;
                    }
                    // An identity check keeps an initiating listener that is also registered from
                    // being notified twice.
                    if (adapter == listener) {
                        continue;
                    }
                    adapter.onBatch(type, results);
                }
                //再回调给发起方
                if (listener != null) {
                    listener.onBatch(type, results);
                }
            }
        });
    }

    // Writes one line per result. Risk items are listed only when the result's level is above 0
    // and it has items. A null or empty argument yields 空.
    public final String buildResultString(RiskResult... results) {
        StringBuilder builder = new StringBuilder();
        if (results != null && results.length > 0) {
            for (int j = 0; j < results.length; j++) {
                RiskResult result = results[j];
                builder.append("扫描类型：").append(result.scanType)
                        .append("，类型名：").append(result.riskName)
                        .append("，该类风险总等级：").append(result.riskLevel);
                if (result.riskLevel > 0) {
                    if (result.infos.size() > 0) {
                        builder.append("，[");
                        for (int i = 0; i < result.infos.size(); i++) {
                            RiskItemInfo info = result.infos.get(i);
                            builder.append("{风险项：").append(info.riskName)
                                    .append("，级别：").append(info.riskLevel)
                                    .append("，描述：").append(info.riskDes)
                                    .append("，处理建议：").append(info.solveSuggestion)
                                    .append("，处理按钮文案：").append(info.extraData).append("}");
                            // Adds a separator only between items, not after the last one.
                            if (i != result.infos.size() - 1) {
                                builder.append("，");
                            }
                        }
                        builder.append("]");
                    }
                }
                builder.append("\n");
            }
        } else {
            builder.append("空");
        }
        return builder.toString();
    }

}
