/*
 * Mutable holder for the current Wi-Fi and ARP details; nothing here sets the string and int
 * fields, and the constructor only fetches the Wi-Fi and connectivity system services.
 */
package wifi.arpdefense;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

/**
 * What the ARP check knows of the current Wi-Fi: its name and access point, the gateway, this
 * device's address and netmask, and the ARP table of the last pass (ip, mac, device name).
 */
public class WifiState {
    public final Context context;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    public String ssid;
    public String bssid;
    public String gatewayIp;
    public String gatewayMac;
    public String localIp;
    public int netmask;
    public int subnet;
    public final ArrayList<String[]> arpTable = new ArrayList<>();

    public WifiState(Context context) {
        this.context = context;
        // WifiManager comes from the application context, because one taken from an activity
        // context can keep that activity alive on older Android versions.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * An IPv4 address as DhcpInfo and WifiInfo hold it (first octet in the low byte).
     */
    public static String intToIp(int address) {
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >> 24 & 0xff);
    }
}
