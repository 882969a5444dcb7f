/*
 * Static helpers that install and check an EAP-TLS Wi-Fi profile built from a PKCS#12 client
 * certificate and optional CA certificates. installCertNetwork removes any existing EAP-TLS entry
 * for the SSID, builds and adds a new WifiConfiguration, and returns its network id or a negative
 * error code. notifyResult turns that code into Handler messages or a failure callback.
 * findNetworkIdBySsid and isConnectedToSsid look up the saved profile by quoted SSID and compare
 * it with the current connection, and isNetworkAvailable picks the error text used by the response
 * callbacks. Installation also writes the certificate serial and expiry to preferences.
 */
package app.resources2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.AppLogger;
import enums.LocalStore;
import app.log3.TextBuilders;

import com.tencent.tmf.android.application.ContextHolder;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

public class WifiCertHelper {
    private static final String TAG = "WiFiAccessActivity";
    private static final String TAG_CERT = "CertificationManager";

    /**
     * Preference file and key under which installCertNetwork stores the client certificate's
     * notAfter time in epoch milliseconds.
     */
    private static final String PREFRENCE_WiFi_CERT = "pref_xml";
    private static final String WiFi_CERT_valid_time = "key_cert_valid_time";

    /**
     * Handler message codes posted by notifyResult: CHECK is cancelled and rescheduled, CONFIGED
     * carries the new network id in arg1.
     */
    static final int MESSAGE_NETWORK_CHECK = 1;
    static final int MESSAGE_NETWORK_CONFIGED = 2;


    /**
     * 判断是否联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception, including one raised when there is no active NetworkInfo, yields false
        // instead of propagating.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                return networkInfo.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * 根据安装结果通知回调：成功时发送 Handler 消息，失败时回调错误信息
     */
    public static void notifyResult(int result, CertCallback certCallback) {
        // Results from 0 up are network ids from installCertNetwork. -2 and -4 map to error texts,
        // and any other value notifies nothing. The cast requires certCallback to be a
        // WifiAccessActivityCallback.
        if (result >= 0) {
            WifiAccessActivityCallback wifiAccessActivityCallback = (WifiAccessActivityCallback) certCallback;
            // Removing queued CHECK messages before posting a new one keeps repeated successes
            // from stacking several checks.
            wifiAccessActivityCallback.outer.handler.removeMessages(MESSAGE_NETWORK_CHECK);
            Message message = new Message();
            message.what = MESSAGE_NETWORK_CONFIGED;
            message.arg1 = result;
            // The configured message is due after 2 s and the check after 8 s, so with both queued
            // now the configured message is handled first.
            wifiAccessActivityCallback.outer.handler.sendMessageDelayed(message, 2000);
            wifiAccessActivityCallback.outer.handler.sendEmptyMessageDelayed(MESSAGE_NETWORK_CHECK, 8 * 1000);
            AppLogger.info("WiFiAccessActivity", ">>>>>>获取证书或者配置onSuccess");
        } else if (result == -2) {
            // Both error branches read their texts from ContextHolder.context, not from a passed
            // Context.
            String msg = ContextHolder.context.getString(StringRes.wifi_cert_parse_error);
            certCallback.onFailed(msg);
        } else if (result == -4) {
            String msg = ContextHolder.context.getString(StringRes.wifi_save_config_error);
            certCallback.onFailed(msg);
        }
    }


    public static int findNetworkIdBySsid(Context context, String SSID) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only EAP-TLS profiles count, and the SSID is compared in quoted form: for SSID Lab the
        // stored value must be "Lab" with the quotes. The first match wins; -1 means none, the
        // same value addNetwork uses for failure, which installCertNetwork relies on.
        if (null != wifiManager && (null != wifiManager.getConfiguredNetworks())) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            WifiConfiguration wf = null;
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                if (configuredNetwork == null) {
                    continue;
                }
                wf = configuredNetwork;
                if (wf.enterpriseConfig.getEapMethod() == WifiEnterpriseConfig.Eap.TLS) {
                    if (quoteSsid(SSID).equals(wf.SSID)) {
                        TextBuilders.appendIntAndLog(TextBuilders.newBuilder("getNetworkIdfromConfgigures "), wf.networkId, TAG);
                        return wf.networkId;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 1.判断 该wifi安装事情了证书，2.是否和该wifi 连接上了
     */
    public static boolean isConnectedToSsid(Context context, String SSID) {
        // Two checks: a saved EAP-TLS profile for the SSID must exist, and then either the current
        // SSID or the current network id must match it. Without that profile the result is false
        // even when connected to the same SSID.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = null;
        if (wifiManager != null) {
            configuredNetworks = wifiManager.getConfiguredNetworks();
        }
        boolean hasConfig = false;
        WifiConfiguration wf = null;
        if (null == configuredNetworks || (configuredNetworks.size() <= 0)) {
            TextBuilders.logConcatThree("getConfiguredNetworks 为空，所以没有找到 ", SSID, " wifi", TAG);
        } else {
            for (WifiConfiguration configuredNetwork : wifiManager.getConfiguredNetworks()) {
                if (configuredNetwork == null) {
                    continue;
                }
                wf = configuredNetwork;
                if ((wf.enterpriseConfig.getEapMethod() == WifiEnterpriseConfig.Eap.TLS) && quoteSsid(SSID).equals(wf.SSID)) {
                    hasConfig = true;
                    TextBuilders.logConcatThree("getConfiguredNetworks 找到了 ", SSID, " wifi", TAG);
                    break;
                }
            }
        }
        if (hasConfig) {
            WifiManager wifiManager2 = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager2.getConnectionInfo();
            String connectSSID;
            if (null != wifiInfo && null != wifiInfo.getSSID()) {
                connectSSID = wifiInfo.getSSID();
                int length = connectSSID.length();
                // getSSID reports text names wrapped in quotes, so "Lab" in quotes becomes Lab for
                // the plain comparison; the length test keeps a lone quote character from being
                // cut with an invalid range.
                if ((length > 1) && connectSSID.charAt(0) == '"' && connectSSID.charAt(length - 1) == '"') {
                    connectSSID = connectSSID.substring(1, length - 1);
                }
            } else {
                connectSSID = "";
            }
            AppLogger.info(TAG, "getCurrentWiFiSSid " + connectSSID);
            if (TextUtils.equals(connectSSID, SSID)) {
                return true;
            }
            // When the SSID text does not match, for example when the reported SSID is not in the
            // expected form, the saved profile's network id is compared with the connection's
            // network id instead.
            int networkKeyByConfig = findNetworkIdBySsid(context, SSID);
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            int netWorkId = -1;

            if (null != info) {
                netWorkId = info.getNetworkId();
            }

            TextBuilders.logConcatInt("getNetWorkId ", netWorkId, TAG);
            if ((networkKeyByConfig == netWorkId)) {
                return true;
            }

        }
        return false;
    }


    /**
     * 用 p12 客户端证书和 CA 证书为 ssid 配置 EAP-TLS 网络
     *
     * @return 添加的 networkId；证书解析失败返回 -2，保存配置失败返回 -4
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static int installCertNetwork(@NonNull Context context, @NonNull String ssid, String password, byte[] certBytes, byte[] caCertBytes) {
        WifiConfiguration config;
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = null;
        if (null != wifiManager) {
            configuredNetworks = wifiManager.getConfiguredNetworks();
        }

        // An existing EAP-TLS profile for the SSID is removed first so the new one replaces it;
        // only the first match is removed.
        if (null == configuredNetworks || (configuredNetworks.size() <= 0)) {
            TextBuilders.logConcatThree("removeOldConfig getConfiguredNetworks 为空，所以没有找到 ", ssid, " wifi", TAG);
        } else {
            for (WifiConfiguration configuredNetwork : wifiManager.getConfiguredNetworks()) {
                if (null == configuredNetwork) {
                    continue;
                }
                config = configuredNetwork;
                if (config.enterpriseConfig.getEapMethod() == WifiEnterpriseConfig.Eap.TLS) {
                    if (quoteSsid(ssid).equals(config.SSID)) {
                        TextBuilders.logConcatThree("removeOldConfig 找到了 ", ssid, " wifi  ,现在删除掉", TAG);
                        wifiManager.removeNetwork(config.networkId);
                        break;
                    }
                }
            }
        }

        // The new profile uses WPA-EAP and 802.1X key management with EAP-TLS and no phase 2;
        // every allowed-set is cleared first so only the bits set below are present.
        config = new WifiConfiguration();
        config.SSID = quoteSsid(ssid);
        config.status = WifiConfiguration.Status.ENABLED;
        config.hiddenSSID = false;
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        config.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TLS);
        config.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE);
        try {
            //解析p12证书
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // password must be non-null; its chars unlock both the store and, below, each private
            // key. A wrong password or unreadable bytes throws and ends in -2.
            ks.load(new ByteArrayInputStream(certBytes), password.toCharArray());
            Enumeration<?> enumas = ks.aliases();
            String alias;
            // Every alias is processed and each one overwrites identity, client key, serial and
            // expiry, so with several entries the last alias decides the profile.
            while (enumas.hasMoreElements()) {
                alias = (String) enumas.nextElement();
                X509Certificate clientCert = (X509Certificate) ks.getCertificate(alias);
                // The serial is saved in hexadecimal under a key per SSID, e.g. serial 255 for
                // SSID Lab is stored as ff under KEY_WiFi_cert_serialNumber_Lab.
                LocalStore.Holder.INSTANCE.prefs.putString("KEY_WiFi_cert_serialNumber_" + ssid, clientCert.getSerialNumber().toString(16));
                AppLogger.info(TAG_CERT, "serialNumber =  " + clientCert.getSerialNumber() + "\n");
                AppLogger.info(TAG_CERT, "alias " + alias + " clientCert :\n" + clientCert + " final Date " + clientCert.getNotAfter().getTime());
                context.getApplicationContext().getSharedPreferences(PREFRENCE_WiFi_CERT, Context.MODE_PRIVATE)
                        .edit()
                        .putLong(WiFi_CERT_valid_time, clientCert.getNotAfter().getTime())
                        .apply();
                Principal p = clientCert.getSubjectDN();
                String clientName = null;
                // For a subject of CN=device01, O=Example the comma split yields "CN=device01",
                // whose value device01 becomes the identity. Keys are trimmed but values are not,
                // and with no CN part the identity stays null.
                String[] clientArray = p.toString().split(",");
                // 从 subjectDN 中取 CN 作为 identity
                for (String s : clientArray) {
                    String[] clientArray2 = s.split("=");
                    if ((null != clientArray2[0]) && ("CN".equals(clientArray2[0].trim()))) {
                        clientName = clientArray2[1];
                        break;
                    }
                }

                //实现了java.security.PrivateKey接口的对象
                config.enterpriseConfig.setIdentity(clientName);
                java.security.Key key = ks.getKey(alias, password.toCharArray());
                config.enterpriseConfig.setClientKeyEntry((PrivateKey) key, clientCert);
                AppLogger.info(TAG_CERT, "clientCert info :identity   " + clientName + " subjectDN = " + clientCert.getSubjectDN().getName() + " " + clientCert.getSubjectDN().toString());
            }

            // CA certificates are optional; when given, an empty parse result returns -2. Android
            // 7.0 and later receive the whole set, older releases only the last certificate in
            // parsed order.
            if (null != caCertBytes) {
                ByteArrayInputStream inStream = new ByteArrayInputStream(caCertBytes);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Collection<? extends java.security.cert.Certificate> uCerts = cf.generateCertificates(inStream);
                int size = uCerts.size();
                X509Certificate[] certs = uCerts.toArray(new X509Certificate[size]);
                AppLogger.info(TAG_CERT, " size = " + size + "  caCert :\n" + uCerts);
                if (size == 0) {
                    return -2;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config.enterpriseConfig.setCaCertificates(certs);
                } else {
                    config.enterpriseConfig.setCaCertificate(certs[size - 1]);
                }
            }

        } catch (Exception e) {
            // Any failure while parsing or applying certificates maps to -2, which notifyResult
            // turns into the certificate-parse error text.
            TextBuilders.logException(e, new StringBuilder().append(" error "), TAG_CERT);
            return -2;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on before the profile is added. If addNetwork returns -1, a profile
        // already saved under the same quoted SSID is looked up instead, and if none is found -4
        // reports the save failure.
        manager.setWifiEnabled(true);
        int netWorkId = manager.addNetwork(config);
        if (netWorkId == -1) {
            AppLogger.info(TAG_CERT, "添加wifi 配置到系统列表失败，看看系统列表是否已经有了改配置");
            netWorkId = findNetworkIdBySsid(context, ssid);
        }
        TextBuilders.logConcatInt("添加的networkID 是", netWorkId, TAG_CERT);
        if (netWorkId == -1) {
            return -4;
        }
        TextBuilders.logConcatInt("连接WiFi enableNetwork 返回的结果 ", netWorkId, TAG_CERT);
        return netWorkId;
    }

    /**
     * Wraps the name in double quotes, the form WifiConfiguration.SSID uses for text SSIDs; every
     * lookup in this class compares against that form.
     */
    public static String quoteSsid(String ssid) {
        return TextBuilders.concatThree("\"", ssid, "\"");
    }

}
