/*
 * Wraps one network risk from the Wi-Fi check together with where it was seen. From the risk type
 * it derives a configuration key, a severity and a localized name. The key is fixed at
 * construction. Severity and name are recomputed on every call, and the name reads strings through
 * ContextHolder.context, which must already be set.
 */
package app.scan.item;

import com.tencent.ioa.R;
import com.tencent.qqpimsecure.plugin.wifisafecore.api.bean.DangerTypeInfo;
import com.tencent.tmf.android.application.ContextHolder;

/**
 * One network risk found on the current Wi-Fi: the check's DangerTypeInfo and where it was seen.
 * The risk type is its showRiskType: 1 ARP spoofing, 2 DNS hijacking, 3 phishing Wi-Fi, 4 SSL
 * stripping, 6 an attacking device, 7 a VPN, 8 an HTTP proxy. The attacks are high risks (3), a VPN
 * or proxy in use a middle one (2), anything else low (1).
 */
public class DangerRecord {
    public final DangerTypeInfo dangerTypeInfo;
    public final String ssid;
    public final String bssid;
    public final String mac;
    public final double longitude;
    public final double latitude;
    /**
     * The risk's key, as the scan configuration names it (AttackNames).
     */
    public final String typeName;

    public DangerRecord(DangerTypeInfo dangerTypeInfo, String ssid, String bssid, String mac, double longitude,
                        double latitude) {
        this.dangerTypeInfo = dangerTypeInfo;
        this.ssid = ssid;
        this.bssid = bssid;
        this.mac = mac;
        this.longitude = longitude;
        this.latitude = latitude;
        // This line must stay after the dangerTypeInfo assignment. getRiskType reads that field,
        // and calling it earlier would see null and store the empty key.
        this.typeName = keyOf(getRiskType());
    }

    public int getRiskType() {
        // A null info counts as type 0, which every switch below treats as unknown.
        return dangerTypeInfo == null ? 0 : dangerTypeInfo.showRiskType;
    }

    /**
     * Types without a case, such as 0 or 5, produce an empty key.
     */
    private static String keyOf(int riskType) {
        switch (riskType) {
            case 1:
                return "ArpAttack";
            case 2:
                return "DnsHijack";
            case 3:
                return "PhishingWifi";
            case 4:
                return "SSLStripAttack";
            case 6:
                return "DeviceAttack";
            case 7:
                return "VPNProxy";
            case 8:
                return "HttpProxy";
            default:
                return "";
        }
    }

    public int getSeverity() {
        switch (getRiskType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                return 3;
            case 7:
            case 8:
                return 2;
            default:
                // An unknown type gives 1 when info exists and 0 when it is null. For example,
                // type 5 with info gives 1, and a null info gives 0.
                return dangerTypeInfo == null ? 0 : 1;
        }
    }

    /**
     * Needs the held context to read strings. Unknown types return an empty name.
     */
    public String getRiskName() {
        switch (getRiskType()) {
            case 1:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_arp);
            case 2:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_dns);
            case 3:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_fake_wifi);
            case 4:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_sslstrip);
            case 6:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_attack_device);
            case 7:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_vpn);
            case 8:
                return ContextHolder.context.getString(R.string.mtd_wifi_name_http_proxy);
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return "[riskType:" + getRiskType() + ", ssid:" + ssid + ", info:" + dangerTypeInfo + "]";
    }
}
