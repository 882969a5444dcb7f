/*
 * Turns network-scan results into list rows for NorvaVikActivity and builds a "safe" card
 * describing the current Wi-Fi connection. The scan listener collects risk items from each batch,
 * sorts them and wraps each one in a row. It puts a header carrying the count at the front. When
 * no risks are found it appends the card from createSafeItem. It then posts a HeaderUpdater to the
 * activity's RecyclerView so the views change on the main thread. createSafeItem reads the SSID,
 * local IP, security type and signal strength from system services, falling back to placeholder
 * text when a value cannot be read.
 */
package app.norvavik;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import app.auth2.CommonUtils;
import app.res2.ResString;
import app.scan.ListenerAdapter;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskResult;
import app.util2.AppUtils;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.ui.app.DetailHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.temm.mtd.ui.net.NorvaVikActivity;
import com.tencent.temm.mtd.ui.net.NetSafeItem;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class NorvaVikPresenter {
    public IMTDScanService scanService;
    public RiskView riskView;

    public long lastScanTime = 0L;
    /**
     * Called per scan batch; each call rebuilds the list from that batch alone and replaces
     * whatever the activity showed before.
     */
    public ListenerAdapter scanListener = new ListenerAdapter() {

        @Override
        public void onBatch(int i, SparseArray<RiskResult> sparseArray) {
            RiskViewItem riskViewItem;
            ArrayList arrayList = new ArrayList();
            // Only the result stored under key 2 is read; results under any other key in the batch
            // are ignored. A missing entry yields an empty list and so the safe card.
            RiskResult riskResult = (RiskResult) sparseArray.get(2);
            if (((null == riskResult) ? false : true)) {
                for (RiskItemInfo info : riskResult.infos) {
                    arrayList.add(info);
                }
                CommonUtils.sortItems(arrayList);
            }
            int size2 = arrayList.size();
            ArrayList arrayList3 = new ArrayList();
            int i3 = 0;
            // Each risk info becomes one row in sorted order. i3 ends equal to the number of
            // infos, so it is the risk count.
            for (int i4 = 0; i4 < size2; i4++) {
                RiskItemInfo riskItemInfo = (RiskItemInfo) arrayList.get(i4);
                riskViewItem = new RiskViewItem();
                riskViewItem.riskInfo = riskItemInfo;
                int i5 = riskItemInfo.scanType;
                arrayList3.add(riskViewItem);
                i3++;
            }
            // The header is inserted at index 0 after the rows are built, so it carries the final
            // count. For example, 3 risks give header, row, row, row.
            arrayList3.add(0, new DetailHeaderItem(2, i3));
            // With zero risks the list is header plus safe card. That same 0 reaches HeaderUpdater
            // as riskLevel and selects the safe background.
            if (i3 == 0) {
                arrayList3.add(NorvaVikPresenter.this.createSafeItem());
            }
            final int i6 = i3;
            // The UI update is posted to the RecyclerView so it runs on the main thread; riskView
            // must be a NorvaVikActivity or the cast throws.
            final ArrayList arrayList4 = arrayList3;
            ((NorvaVikActivity) NorvaVikPresenter.this.riskView).recyclerView.post(
                    new HeaderUpdater((NorvaVikActivity) NorvaVikPresenter.this.riskView, false, i6, arrayList4));
        }
    };

    public NorvaVikPresenter(RiskView riskViewParam) {
        riskView = riskViewParam;
    }

    /**
     * Each field falls back separately. SSID stays empty when Wi-Fi is off or unreadable, security
     * has its own fallbacks, and strength uses a default RSSI.
     */
    public final NetSafeItem createSafeItem() {
        String ssid = "";
        String security = "";
        NetSafeItem netSafeItem = new NetSafeItem();
        Application application = ContextHolder.application;
        if (AppUtils.isWifiConnected(application)) {
            int i2 = Build.VERSION.SDK_INT;
            // The range 26 < level < 28 admits only API 27, so the inner check always holds there.
            // Every other level, including 26 and 28+, reads the SSID from WifiManager.
            if (26 < i2 && i2 < 28) {
                // On API 27 the SSID is read from the active network's extra info
                if (i2 == 27) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                                && activeNetworkInfo.getExtraInfo() != null) {
                            // Quotes are stripped because Android reports SSIDs wrapped in double
                            // quotes, e.g. "\"home\"" becomes "home".
                            ssid = activeNetworkInfo.getExtraInfo().replace("\"", "");
                        }
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        ssid = connectionInfo.getSSID().replace("\"", "");
                    }
                }
            }
        }
        // The platform's "<unknown ssid>" placeholder, returned when the SSID cannot be read, is
        // shown as a "cannot obtain" label instead.
        if (!TextUtils.isEmpty(ssid) && ssid.equals("<unknown ssid>")) {
            ssid = "无法获取";
        }
        netSafeItem.name = ssid;
        netSafeItem.ip = AppUtils.getLocalIpAddress(application);
        // Not on Wi-Fi gives the "none" label; on Wi-Fi without a manager, connection info or
        // configured list, security stays empty.
        if (!AppUtils.isWifiConnected(application)) {
            security = "无";
        } else {
            WifiManager wifiManager2 = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager2 != null) {
                WifiInfo connectionInfo2 = wifiManager2.getConnectionInfo();
                List<WifiConfiguration> configuredNetworks = wifiManager2.getConfiguredNetworks();
                if (!(connectionInfo2 == null || configuredNetworks == null)) {
                    security = "";
                    // A configuration matches only when both the unquoted SSID and the network id
                    // agree. If several match, the last one wins; if none match, security stays
                    // empty.
                    for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                        String replace2 = wifiConfiguration.SSID.replace("\"", "");
                        if (connectionInfo2.getSSID().replace("\"", "").equals(replace2) && connectionInfo2.getNetworkId() == wifiConfiguration.networkId) {
                            // Bit positions follow WifiConfiguration.KeyMgmt: 1 is WPA_PSK, 2 is
                            // WPA_EAP and 3 is IEEE8021X, the last two reported as WPA_EAP. With
                            // no key management bit, a first WEP key means WEP; otherwise the
                            // network is labelled unencrypted.
                            if (wifiConfiguration.allowedKeyManagement.get(1)) {
                                security = "WPA_PSK";
                            } else if (wifiConfiguration.allowedKeyManagement.get(2) || wifiConfiguration.allowedKeyManagement.get(3)) {
                                security = "WPA_EAP";
                            } else if (wifiConfiguration.wepKeys[0] != null) {
                                security = "WEP";
                            } else {
                                security = "未加密";
                            }
                        }
                    }
                }
            }
        }
        netSafeItem.security = security;
        Application application2 = ContextHolder.application;
        int mtd_net_signal_strength = ResString.mtd_net_signal_strength;
        Object[] objArr = new Object[1];
        WifiManager wifiManager3 = (WifiManager) ContextHolder.application.getApplicationContext().getSystemService("wifi");
        // -77 dBm is used when no WifiManager or connection info is available.
        int rssi = -77;
        if (wifiManager3 != null) {
            WifiInfo connectionInfo3 = wifiManager3.getConnectionInfo();
            if (connectionInfo3 != null) {
                rssi = connectionInfo3.getRssi();
            }
        }
        // Map the RSSI range -100..-55 dBm onto 0..99
        int i3 = 99;
        if (rssi <= -100) {
            i3 = 0;
        } else {
            if (rssi < -55) {
                i3 = (int) ((float) (rssi - -100) * 99 / 45.0f);
            }
        }
        objArr[0] = i3;
        // The percentage is formatted into the signal-strength string resource as its single
        // argument.
        netSafeItem.strength = application2.getString(mtd_net_signal_strength, objArr);
        return netSafeItem;
    }

    /**
     * A marker type with no methods. The scan listener casts it to NorvaVikActivity, so other
     * implementations cannot receive results.
     */
    public interface RiskView {
    }
}
