/*
 * Sorts the active connection into an integer code. It returns 0 when no network is reported or
 * the lookup throws, 2 for Wi-Fi, 3 for mobile data with an HTTP proxy host and a positive proxy
 * port, and 4 for everything else. The proxy check reads JVM system properties rather than the
 * connection itself.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

public class NetworkTypeHelper {
	/**
	 * 网络连接类型 id: 非联网状态
	 */
	private static final int NETWORK_DEFAULT_ID = 0;
	/**
	 * 网络连接类型 id: 是否为wifi
	 */
	private static final int NETWORK_WIFI_ID = 2;
	/**
	 * 网络连接类型 id: 是否为wap
	 */
	private static final int NETWORK_WAP_ID = 3;

	/**
	 * 开始判断网络连接类型
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo networkInfo = null;

		try {
			// Any Throwable here, such as a missing service, leaves networkInfo null, so the
			// method returns 0.
			networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		} catch (Throwable e) {
			try {
				Log.w("getActiveNetworkInfo", " Exception--- \n" + e.getMessage());
			} catch (NullPointerException npe) {
				Log.w("getActiveNetworkInfo", " getActiveNetworkInfo NullPointerException--- \n" + npe.getMessage());
			}
		}
		if (networkInfo == null) { //无任何网络连接
			return NETWORK_DEFAULT_ID;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {//wifi网络
			return NETWORK_WIFI_ID;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//数据流量网络
			String proxyHost = System.getProperty("http.proxyHost");
			if (proxyHost != null && proxyHost.length() > 0) { //有代理服务器
				//代理端口
				String portString = System.getProperty("http.proxyPort");
				// Stays -1 when the port property is missing, empty or not a number, and the proxy
				// is then ignored.
				int port = -1;
				if (!TextUtils.isEmpty(portString)) {
					try {
						port = Integer.parseInt(portString);
					} catch (NumberFormatException e) {
						// 端口无效时保持 -1
					}
				}

				// Example: a proxy host with port 80 gives 3, while port 0 or an unparsable port
				// falls through to 4.
				if (port > 0) {
					return NETWORK_WAP_ID;
				}
			}
		}

		//其他网络，如无代理服务器的数据流量网络
		return 4;
	}

}
