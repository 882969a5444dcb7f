package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.HttpURLConnection;

/**
 * One HTTP exchange of the cloud scan: the kind of network it goes over, its connection and
 * whether the POST was answered with 200. On a mobile network whose APN sets a proxy (a WAP
 * gateway) the connection goes through that proxy, whose host is kept here as plain text.
 */
public class HttpUtil {
    public enum ConnType {
        CONN_NONE, CONN_WIFI, CONN_CMNET, CONN_CMWAP
    }

    public static String proxyHost = "";
    public static boolean proxyHostPlain = true;

    public final ConnType connType;
    public HttpURLConnection connection;
    public boolean postSuccess;

    @SuppressWarnings("deprecation")
    public HttpUtil(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            connType = ConnType.CONN_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            connType = ConnType.CONN_WIFI;
        } else {
            String host = android.net.Proxy.getDefaultHost();
            if (TextUtils.isEmpty(host)) {
                connType = ConnType.CONN_CMNET;
            } else {
                proxyHost = host;
                proxyHostPlain = true;
                connType = ConnType.CONN_CMWAP;
            }
        }
    }
}
