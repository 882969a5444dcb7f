/*
 * Runs the network safety check. scan() hands a Record built from DataHolder.numbers, together
 * with a result adapter, to ScanStarter on the app's main handler. When the check reports its
 * DangerTypeInfo list, the adapter tags each entry with the current Wi-Fi SSID, BSSID and device
 * MAC. It then drops entries without a positive severity and posts message 2 with the highest
 * remaining severity as the level. If the app environment is not ready, the adapter is called with
 * null at once, so the scan still completes with an empty result.
 */
package app.scan3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.tencent.qqpimsecure.plugin.wifisafecore.api.bean.DangerTypeInfo;
import com.tencent.tmf.android.application.ContextHolder;

import app.args.DataHolder;
import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.scan.item.DangerRecord;
import app.scan.item.ScanResult2;
import app.util2.AppUtils;
import app.env.AppEnv;
import risk.scan.NetScanFinishCallback;
import wifi.ScanStarter;
import wifi.ScanTaskManager;
import wifi.ScanCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiSafeScanner extends ScanBase<DangerRecord> {
    public WifiSafeScanner() {
        super(new NetScanFinishCallback());
    }

    @Override
    public void scan() {
        AppLogger.info(tag, "doScan");
        final DataHolder.Record record = new DataHolder.Record();
        // The record starts from a cleared list and receives every value of DataHolder.numbers in
        // order.
        record.items.clear();
        for (final int number : DataHolder.numbers) {
            record.items.add(number);
        }

        ScanCallback adapter = new ScanCallback() {
            @Override
            public void onScanComplete(List<DangerTypeInfo> list) {
                AppLogger.info(tag, "onResultFinishCallBack: " + list);
                final List<ScanResult2<DangerRecord>> items = new ArrayList<>();
                int level = 0;
                // A null or empty list skips all lookups and yields an empty result with level 0.
                if (list != null && 0 != list.size()) {
                    String wifiSsid = "";
                    final ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE);
                    final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean isWifiConnected = (null == wifiInfo) ? false : wifiInfo.isConnected();
                    // When Wi-Fi is not connected, the SSID is a fixed placeholder label.
                    if (!isWifiConnected) {
                        wifiSsid = "未连接";
                    } else {
                        int sdk = Build.VERSION.SDK_INT;
                        // On API 27 (8.1) the SSID comes from the active network's extra info;
                        // every other level asks WifiManager. Both paths strip the surrounding
                        // quotes, so a quoted Home becomes Home.
                        if (sdk <= Build.VERSION_CODES.O || sdk >= Build.VERSION_CODES.P) {
                            final WifiManager localWifiManager = (WifiManager) ContextHolder.application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (null != localWifiManager) {
                                final WifiInfo connectionInfo = localWifiManager.getConnectionInfo();
                                if (null != connectionInfo) {
                                    wifiSsid = connectionInfo.getSSID().replace("\"", "");
                                }
                            }
                        } else if (sdk == Build.VERSION_CODES.O_MR1) {
                            // 8.1上从活动网络的附加信息中取SSID
                            final ConnectivityManager cm = (ConnectivityManager) ContextHolder.application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (cm != null) {
                                final NetworkInfo netInfo = cm.getActiveNetworkInfo();
                                if (netInfo != null && netInfo.isConnected()) {
                                    if (netInfo.getExtraInfo() != null) {
                                        wifiSsid = netInfo.getExtraInfo().replace("\"", "");
                                    }
                                }
                            }
                        }
                    }

                    String wifiBssid = AppUtils.getWifiBssid();
                    String mac = DeviceInfoUtils.getMacAddress(ContextHolder.application.getApplicationContext());

                    for (DangerTypeInfo item : list) {
                        // Every DangerRecord from one callback shares the SSID, BSSID and MAC read
                        // once above.
                        final DangerRecord dangerRecord = new DangerRecord(item, wifiSsid, wifiBssid, mac, 240881.0, 240881.0);
                        items.add(new ScanResult2<>(2, dangerRecord));
                    }
                }
                final Handler handler2 = handler;
                Iterator it = items.iterator();
                int maxj = 0;
                while (it.hasNext()) {
                    ScanResult2 scanResult2 = (ScanResult2) it.next();
                    // Keeps only entries with a DangerTypeInfo and a severity above 0 and tracks
                    // the maximum; severities 1, 0 and 3 keep two entries and give level 3.
                    if ((scanResult2 != null) && (scanResult2.riskDetail != null) && (((DangerRecord) scanResult2.riskDetail).dangerTypeInfo != null) && (((DangerRecord) scanResult2.riskDetail).getSeverity() > 0)) {
                        if (((DangerRecord) scanResult2.riskDetail).getSeverity() > maxj) {
                            maxj = ((DangerRecord) scanResult2.riskDetail).getSeverity();
                        }
                        continue;
                    }
                    it.remove();
                }
                level = maxj;
                // Posts a result even when the list is empty, so ScanHandler2 clears the scanning
                // flag.
                handler2.obtainMessage(2, new Scanner.ScanResult(2, 0, level, items)).sendToTarget();
            }
        };

        final boolean taskScanning = ScanTaskManager.scanning;
        // ScanStarter is posted only when AppEnv is initialized and has a main handler; if either
        // is missing, the scan completes at once with an empty result.
        if (AppEnv.initialized) {
            final Handler mainHandler = AppEnv.mainHandler;
            if (mainHandler == null) {
                adapter.onScanComplete(null);
                return;
            }
            mainHandler.post(new ScanStarter(record, adapter));
            return;
        }
        adapter.onScanComplete(null);
    }
}
