/*
 * Answers questions about the active network by asking ConnectivityManager for its NetworkInfo and
 * checking its type or connection state. getActiveNetworkInfo3 is the single source for isMobile,
 * isConnected and isWifi, and turns any failure into null, which each check treats as false. A
 * static table maps APN names to host and port pairs held in the immutable ApnProxy type.
 */
package app.core2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public final class NetworkUtils {

    public static final HashMap<String, ApnProxy> apnProxies = new HashMap<String, ApnProxy>();
    static {
        Uri.parse("content://telephony/carriers/preferapn");
        apnProxies.put("cmwap", new ApnProxy("10.0.0.172", 80));
        apnProxies.put("3gwap", new ApnProxy("10.0.0.172", 80));
        apnProxies.put("uniwap", new ApnProxy("10.0.0.172", 80));
        apnProxies.put("ctwap", new ApnProxy("10.0.0.200", 80));
    }

    /**
     * Immutable host and port pair; equals and hashCode both use host and port, so instances with
     * equal fields behave as the same map key.
     */
    public static final class ApnProxy {

        public final String host;
        public final int port;

        public ApnProxy(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || !(o instanceof ApnProxy)) {
                return false;
            }
            ApnProxy other = (ApnProxy) o;
            // True only when the hosts match, with null equal to null through TextUtils.equals,
            // and the ports are equal.
            return !(!TextUtils.equals(this.host, other.host) || this.port != other.port);
        }

        @Override
        public int hashCode() {
            int result = 17;
            // A null host adds 0, so host null with port 80 hashes to 31 * (31 * 17) + 80 = 16417.
            result = 31 * result + (host != null ? host.hashCode() : 0);
            result = 31 * result + port;
            return result;
        }

        @Override
        public String toString() {
            return host + ":" + port;
        }
    }

    /**
     * Get current active network information.
     *
     * @param context
     * @return A given param {@code context} may not be null.
     */
    public static NetworkInfo getActiveNetworkInfo3(Context context) {
        // A null context or a missing service throws inside the try and yields null, as does
        // having no active network.
        try {
            ConnectivityManager connectManager =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Check active network is mobile network or not.
     *
     * @param context
     * @return A given param {@code context} may not be null.
     */
    public static boolean isMobile(Context context) {
        // Unlike isConnected, a null context here fails with AssertionError instead of returning
        // false.
        if (context == null) {
            throw new AssertionError();
        }
        NetworkInfo info = getActiveNetworkInfo3(context);
        // Checks only the network type, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Check active network is connected or not.
     *
     * @param context
     * @return true if active network is connected,
     *         or false when network is not active,
     *         or when caught a exception inner.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo3(context);
        return info != null && info.isConnected();
    }

    /**
     * Check active network is wifi or not.
     *
     * @param context
     * @return A given param {@code context} may not be null.
     */
    public static boolean isWifi(Context context) {
        if (context == null) {
            throw new AssertionError();
        }
        NetworkInfo info = getActiveNetworkInfo3(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
