/*
 * Static helpers that report the device's network identity: a MAC address read from a named
 * interface's sysfs file or from NetworkInterface, a system property fetched by reflection, and
 * the SSID of the connected Wi-Fi network. The string getters catch failures and return an empty
 * string rather than null. getWifiSsid asks isWifiConnected first and only then picks a source by
 * API level.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    /**
     * Reads /sys/class/net/<name>/address and returns the trimmed text only when it splits into
     * exactly one line. For example, "aa:bb:cc:dd:ee:ff\n" gives one element because split drops
     * trailing empty strings, while a two-line file gives "". A missing file or any other
     * exception also yields "".
     */
    public static String getMacFromFile(String str)
    {
        String result = "";
        try {
            String filePath = String.format("/sys/class/net/%s/address", str);
            String content = DeviceInfo.readFileToString(new File(filePath));

            List<String> contentList  = new ArrayList();

            Collections.addAll(contentList, content.split("\n"));

            if(contentList.size() == 1){
                result = contentList.get(0);
                if(!TextUtils.isEmpty(result))
                    result = result.trim();
            }
        } catch (Throwable e) {
            result = "";
            Log.w("NetUtil", "getMacFromFile: " + e, e);
        }

        return result;
    }

    /**
     * Returns the hardware address as lowercase hex pairs joined by ':'. It returns "" when the
     * address is null, when the name matches no interface, or when anything throws.
     */
    public static String getMacByInterface(String interfaceName) {

        String mac = "";
        try {
            NetworkInterface intf = NetworkInterface.getByName(interfaceName);
            byte[] macBytes = intf.getHardwareAddress();
            if(macBytes == null)
                return "";

            StringBuilder sbMac = new StringBuilder();

            for(final byte b:macBytes){
                // A byte argument to %02x prints unsigned, so (byte) 0xAB yields "ab:" and not a
                // sign-extended value.
                sbMac.append(String.format("%02x:", b));
            }

            // Removes the trailing ':' left by the loop; the length check keeps an empty address
            // from calling deleteCharAt(-1).
            if(sbMac.length() > 0)
                sbMac.deleteCharAt(sbMac.length() - 1);

            mac = sbMac.toString();

        } catch (Throwable t) {
            mac = "";
            Log.w("NetUtil", "getMacByAPI: "+t, t);
        }
        return mac;
    }



    /**
     * Calls android.os.SystemProperties.get(String) by reflection. It returns "" if the class or
     * method is absent, if the call throws, or if the value is null.
     */
    public static String getSysPropByReflect(String propertyKey) {
        String value;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            get.setAccessible(true);
            value = (String) get.invoke(null, propertyKey);
            if (value == null)
                return "";
        } catch (Throwable e) {
            Log.w("NetUtil", " getSysPropByReflect: "+e);
            return "";
        }

        return value;
    }

    public static String getWifiSsid(Context context) {
        if(isWifiConnected(context) == false)
            return "";

        // Every API level except 27 reads WifiInfo.getSSID() and strips its double quotes, so a
        // quoted HomeNet becomes HomeNet.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1){
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if(wifiMgr == null)
                return "";

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if(wifiInfo == null)
                return "";

            String ssid =  wifiInfo.getSSID().replace("\"", "");
            return ssid;
        }

        // On API 27 the SSID is taken from the active network's extra info
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(cm == null)
                    return "";

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if(activeNetwork == null)
                    return "";

                // The SSID is taken only while the active network is connected; the network's type
                // is not checked here, because isWifiConnected already ran.
                if (activeNetwork.isConnected()) {
                    if(activeNetwork.getExtraInfo() == null)
                        return "";

                    return activeNetwork.getExtraInfo().replace("\"", "");
                }

                return "";
            }
        }

        return "";
    }


    /**
     * Checks only the TYPE_WIFI entry, so this is still true when mobile data is also up.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

}
