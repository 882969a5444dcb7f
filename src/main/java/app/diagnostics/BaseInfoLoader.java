/*
 * Gathers device, app, permission and optional extension details on a background task, then shows
 * them as a sectioned list in the fragment. doInBackground fills a LicenseHolder's licenseMap with
 * four titled sections of string pairs, read from build constants, system services, system
 * properties and package data. Most lookups are wrapped so that a failure leaves an empty or null
 * value. onPostExecute casts its result to that holder, hides the loading state and replaces the
 * adapter's items with a title row per non-empty section and a row per non-empty value.
 */
package app.diagnostics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tencent.assistant.api.Assistant;
import com.tencent.assistant.impl.ui.fragment.BaseInfoFragment;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.debug.panel.KeyValueItem;
import app.debug.panel.TitleItem;
import app.ui.adapter.ItemBinder;
import license2.LicenseHolder;
import license2.LicenseManager;
import app.net.NetworkUtils;
import resources.StringRes;
import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;
import tasks.AsyncTaskHelper;

/**
 * 封装基础信息
 */
public class BaseInfoLoader implements AsyncTaskHelper.TaskCallback2 {

    /**
     * Fragment whose loading state, empty view, toolbar and adapter onPostExecute updates.
     */
    public final BaseInfoFragment fragment;

    public BaseInfoLoader(BaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Result object; each section below is stored in its licenseMap under a display title.
        LicenseHolder holder = new LicenseHolder();
        // Used only at the end, for its listener list.
        LicenseManager manager = LicenseManager.Holder.instance;
        Context context = Assistant.get().getContext();
        // LinkedHashMap keeps insertion order, so the device rows appear in the order they are put
        // here.
        LinkedHashMap<String, String> device = new LinkedHashMap<>();
        device.put("brand", Build.BRAND);
        // Starts empty so a failed lookup still stores a string; onPostExecute skips empty values,
        // so the row is then hidden.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            // keep the empty id
        }
        device.put("android_id", androidId);
        device.put("board", Build.BOARD);
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer is shown as UNKNOWN instead of being dropped from the list.
        device.put("manufacturer", manufacturer == null ? "UNKNOWN" : manufacturer);
        String mac = "";
        // The MAC comes from up to three sources: WifiInfo, then the interface API, then a file
        // read, each tried only when the previous gave empty or the placeholder address. The outer
        // catch keeps whatever mac held when a fallback threw.
        try {
            try {
                WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                if (connectionInfo != null) {
                    mac = connectionInfo.getMacAddress();
                } else {
                    mac = "";
                }
            } catch (Throwable e) {
                mac = "";
                Log.w("NetUtil", "getMac exception: " + e, e);
                mac = "";
            }
            // A null from getMacAddress becomes empty, which the next check treats the same as the
            // placeholder address.
            if (mac == null) {
                mac = "";
            }
            Log.i("NetUtil", "getMacOld, mac: " + mac);
            // newer systems hide the real MAC, so ask the wifi interface instead
            if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
                // The wifi interface name comes from a system property; when it is blank, wlan0 is
                // assumed.
                String interfaceName = NetworkUtils.getSysPropByReflect("wifi.interface");
                Log.i("NetUtil", "interfaceName: " + interfaceName);
                if (TextUtils.isEmpty(interfaceName)) {
                    interfaceName = "wlan0";
                }
                mac = NetworkUtils.getMacByInterface(interfaceName);
                Log.i("NetUtil", "getMacByAPI, mac: " + mac);
                if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
                    // Reached only when the interface API also gave empty or the placeholder.
                    mac = NetworkUtils.getMacFromFile(interfaceName);
                    Log.i("NetUtil", "getMacFromFile, mac: " + mac);
                }
            }
        } catch (Throwable e) {
            Log.w("NetUtil", "getMac: " + e, e);
        }
        device.put("mac", mac);
        device.put("Android SDK版本", "" + Build.VERSION.SDK_INT);
        // Stays null unless extension listeners run; a null section is skipped by onPostExecute.
        LinkedHashMap<String, String> extension = null;
        String rom;
        // The ROM version is read from a vendor-specific system property chosen by a substring of
        // the lowercased manufacturer. Branches are tested in order, so the first match wins; an
        // unmatched vendor reads ro.build.display.id, and a blank manufacturer or any Exception
        // gives null.
        try {
            String brand = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(brand)) {
                // Locale.ENGLISH keeps the lowercase result independent of the device locale, so
                // the substring tests match the same way everywhere.
                String lower = brand.toLowerCase(Locale.ENGLISH);
                if (lower.contains("huawei")) {
                    rom = DeviceInfo.getSystemProperty("ro.build.version.emui");
                } else if (lower.contains("xiaomi")) {
                    rom = DeviceInfo.getSystemProperty("ro.miui.ui.version.name");
                } else if (lower.contains("gionee")) {
                    rom = DeviceInfo.getSystemProperty("ro.gn.extvernumber");
                    // When the vendor property is empty, the generic display id is used instead.
                    if (TextUtils.isEmpty(rom)) {
                        rom = DeviceInfo.getSystemProperty("ro.build.display.id");
                    }
                } else if (lower.contains("vivo")) {
                    String osName = DeviceInfo.getSystemProperty("ro.vivo.os.name");
                    String osVersion = DeviceInfo.getSystemProperty("ro.vivo.os.version");
                    // Both parts are joined with an underscore, e.g. name "A" and version "3.0"
                    // give "A_3.0"; if either is empty a single display-id property is read.
                    if (!TextUtils.isEmpty(osName) && !TextUtils.isEmpty(osVersion)) {
                        rom = osName + "_" + osVersion;
                    } else {
                        rom = DeviceInfo.getSystemProperty("ro.vivo.os.build.display.id");
                    }
                } else if (lower.contains("meizu")) {
                    rom = DeviceInfo.getSystemProperty("ro.build.display.id");
                } else if (lower.contains("lenovo")) {
                    String version = DeviceInfo.getSystemProperty("ro.lenovo.lvp.version");
                    String[] parts;
                    // Only the text before the first underscore is kept, e.g. "V5_ROW_123" gives
                    // "V5"; an empty result falls back to the incremental build version.
                    if (!TextUtils.isEmpty(version) && (parts = version.split("_")) != null && parts.length > 0) {
                        rom = parts[0];
                    } else {
                        rom = null;
                    }
                    if (TextUtils.isEmpty(rom)) {
                        rom = DeviceInfo.getSystemProperty("ro.build.version.incremental");
                    }
                } else if (lower.contains("letv")) {
                    rom = DeviceInfo.getSystemProperty("ro.letv.eui");
                } else if (lower.contains("smartisan")) {
                    rom = DeviceInfo.getSystemProperty("ro.smartisan.version");
                } else {
                    rom = DeviceInfo.getSystemProperty("ro.build.display.id");
                }
            } else {
                rom = null;
            }
        } catch (Exception e) {
            rom = null;
        }
        // rom may be null here; the row then has no value and is not shown.
        device.put("系统Rom", rom);
        device.put("系统版本", Build.VERSION.RELEASE);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Stored as width x height, e.g. "1080x2340".
        device.put("分辨率", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        // The IP depends on the active network: type 0 (mobile) scans the network interfaces, type
        // 1 (wifi) decodes WifiInfo's int, and no connection, another type or any Throwable gives
        // null.
        String hostAddress = null;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == 0) {
                    // mobile network: take the first non-loopback IPv4 address
                    try {
                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        // Labelled so the first match exits both the interface loop and the
                        // address loop.
                        search:
                        while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                            Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement()
                                    .getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress address = inetAddresses.nextElement();
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    hostAddress = address.getHostAddress();
                                    break search;
                                }
                            }
                        }
                    } catch (SocketException e) {
                        hostAddress = null;
                    }
                } else {
                    WifiInfo connectionInfo;
                    if (activeNetworkInfo.getType() == 1
                            && (connectionInfo = ((WifiManager) context.getSystemService("wifi"))
                            .getConnectionInfo()) != null) {
                        // WifiInfo packs the first octet in the lowest byte, so bytes are read
                        // from low to high; e.g. 0x0101A8C0 gives 192.168.1.1. The 0xff mask drops
                        // the sign bits that the shift copies down.
                        int ipAddress = connectionInfo.getIpAddress();
                        hostAddress = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                                + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
                    } else {
                        hostAddress = null;
                    }
                }
            } else {
                hostAddress = null;
            }
        } catch (Throwable e) {
            hostAddress = null;
        }
        device.put("ip地址", hostAddress);
        NetworkInfo networkInfo;
        try {
            // A NullPointerException from this lookup is logged and treated as no network.
            networkInfo = DeviceInfo.getActiveNetworkInfo(context);
        } catch (NullPointerException e) {
            Log.w("getActiveNetworkInfo",
                    " getActiveNetworkInfo NullPointerException--- \n" + e.getMessage());
            networkInfo = null;
        }
        // The network type number as text, or -1 when there is no active network.
        device.put("网络类型", (networkInfo == null ? -1 : networkInfo.getType()) + "");
        NetworkInfo currentInfo = DeviceInfo.getActiveNetworkInfo(context);
        // The label is "connected" only when an active network exists and reports itself
        // available.
        device.put("网络连接状态",
                (currentInfo != null && currentInfo.isAvailable()) ? "连接" : "未连接");
        device.put("WiFi连接状态", !NetworkUtils.isWifiConnected(context) ? "未连接" : "连接");
        String ssid = NetworkUtils.getWifiSsid(context);
        // The platform's "<unknown ssid>" placeholder is replaced by a "cannot obtain" label; any
        // other value, null included, is stored as is.
        device.put("ssid", !TextUtils.isEmpty(ssid) && ssid.equals("<unknown ssid>") ? "无法获取" : ssid);
        String bssid;
        // With wifi not connected the BSSID shows "none"; a missing manager or connection info
        // gives an empty value, which hides the row.
        if (!NetworkUtils.isWifiConnected(context)) {
            bssid = "无";
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    bssid = connectionInfo.getBSSID();
                } else {
                    bssid = "";
                }
            } else {
                bssid = "";
            }
        }
        device.put("bssid", bssid);
        // Stores the same SSID again, without the placeholder replacement used above.
        device.put("rssid", NetworkUtils.getWifiSsid(context));
        device.put("proxy_host", System.getProperty("http.proxyHost"));
        // Stays -1 when the proxy port property is unset or not a number.
        int proxyPort = -1;
        String property = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(property)) {
            try {
                proxyPort = Integer.parseInt(property);
            } catch (NumberFormatException e) {
                // keep -1
            }
        }
        device.put("proxy_port", proxyPort + "");
        holder.licenseMap.put("设备信息", device);
        LinkedHashMap<String, String> appJson = new LinkedHashMap<>();
        appJson.put("包名", context.getPackageName());
        // Stays null if the package lookup throws.
        byte[] signature = null;
        try {
            String packageame = context.getPackageName();
            // Only the first signature in the array is hashed.
            signature = context.getPackageManager().getPackageInfo(
                    packageame, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        } catch (Exception e) {

        }
        // Stays empty if any hashing step throws, so the row is then hidden.
        String signatureMd5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signature);
            byte[] dataBytes = md.digest();
            StringBuilder sb = new StringBuilder();
            // Each digest byte is mapped to 0..255 and written as two lowercase hex digits, e.g.
            // -1 becomes 255 then "ff", and 10 becomes "0a"; an MD5 digest of 16 bytes gives 32
            // characters.
            for (int i = 0, length = dataBytes.length; i < length; i++) {
                int v = dataBytes[i];
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            signatureMd5=sb.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        appJson.put("签名MD5", signatureMd5);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String applicationName = applicationInfo.processName;
        appJson.put("进程名", applicationName);
        appJson.put("targetSdkVersion", applicationInfo.targetSdkVersion + "");
        // minSdkVersion is only read on API 24 or later, the level that added the field.
        if (Build.VERSION.SDK_INT >= 24) {
            appJson.put("minSdkVersion", applicationInfo.minSdkVersion + "");
        }
        PackageManager pm = context.getPackageManager();
        try {
            // A NameNotFoundException leaves all version and time rows out of the section.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                appJson.put("版本号", packageInfo.versionCode+"");
                appJson.put("版本", packageInfo.versionName);
                appJson.put("安装时间", DeviceInfo.formatTime(packageInfo.firstInstallTime));
                appJson.put("更新时间", DeviceInfo.formatTime(packageInfo.lastUpdateTime));
                // String concatenation turns a null sharedUserId into the text "null", so that row
                // is always shown.
                appJson.put("sharedUserId", packageInfo.sharedUserId + "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        holder.licenseMap.put("应用信息", appJson);

        LinkedHashMap<String, String> permission = new LinkedHashMap<>();
        // Each entry counts as granted only when every listed permission check returns 0,
        // PERMISSION_GRANTED; notifications instead use areNotificationsEnabled. getAuthStateText
        // turns the boolean into display text.
        permission.put("存储权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0));
        permission.put("相机权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0));
        permission.put("定位权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0));
        permission.put("通知权限",
                LicenseManager.getAuthStateText(NotificationManagerCompat.from(context).areNotificationsEnabled()));
        permission.put("电话权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == 0));
        permission.put("录音权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0));
        permission.put("联系人权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS") == 0));
        permission.put("短信权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.READ_SMS") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.SEND_SMS") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.RECEIVE_SMS") == 0));
        permission.put("通话记录权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALL_LOG") == 0));
        permission.put("日历权限", LicenseManager.getAuthStateText(
                ContextCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") == 0
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") == 0));
        holder.licenseMap.put("权限信息", permission);

        // Extension data is gathered only when Assistant reports open; otherwise a log line notes
        // that it is skipped.
        if (!Assistant.get().isOpen()) {
            Log.i("BaseInfoService", "开关状态关闭，不允许获取扩展信息");
        }else {
            List<LicenseManager.LicenseListener> listeners = manager.listeners;
            // With no listeners, extension stays null and no section is shown for it.
            if (listeners != null && !listeners.isEmpty()) {
                extension = new LinkedHashMap<>();
                for (int i = 0; i < manager.listeners.size(); i++) {
                    LicenseManager.LicenseListener listener = manager.listeners.get(i);
                    // Every listener is handed the same map, in list order.
                    listener.loadLicenses(extension);
                }
            }
        }
        // Stored even when null; onPostExecute skips null or empty sections.
        holder.licenseMap.put("扩展信息", extension);
        return holder;
    }

    @Override
    public void onPostExecute(Object result) {
        LicenseHolder holder = (LicenseHolder) result;
        fragment.hideLoading();
        // A missing or empty holder shows the empty view instead of the list.
        if (holder == null || holder.licenseMap.isEmpty()) {
            fragment.showEmpty(null);
            return;
        }
        fragment.toolbar.setTitle(Assistant.get().getContext().getString(StringRes.pd_name_base_info));
        List<ItemBinder> items = new ArrayList<>();
        // Each section with entries becomes a title row followed by its value rows; entries with
        // null or empty values are skipped.
        for (Map.Entry<String, LinkedHashMap<String, String>> entry : holder.licenseMap.entrySet()) {
            LinkedHashMap<String, String> map = entry.getValue();
            if (map == null || map.isEmpty()) {
                continue;
            }
            String key = entry.getKey();
            items.add(new TitleItem(key));
            for (Map.Entry<String, String> m : map.entrySet()) {
                String value = m.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                boolean val = false;
                // Values that fail to parse as a JSON object become a plain key/value row, e.g.
                // "1080x2340"; values that parse, e.g. {"a":1}, become a "tap to view" row
                // carrying the JSON as its third element.
                try {
                    new JSONObject(value);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    val = true;
                }
                if (val) {
                    KeyValueItem item = new KeyValueItem(new String[]{m.getKey(), value});
                    items.add(item);
                    continue;
                }
                KeyValueItem item = new KeyValueItem(new String[]{m.getKey(), "点击查看", value},
                        false, true);
                item.extra = "param1";
                items.add(item);
            }
        }
        // The adapter's items are replaced in full, then the whole list is redrawn.
        UniversalAdapter adapter = fragment.adapter;
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

}
