/*
 * Builds and reads the custom headers of two-way-authenticated requests. buildHeaders writes
 * version, encryption, compression, key-choice and timestamp headers only while the
 * UseHttpsDoubleAuth config is on. The getters read those headers back from okhttp Headers, and
 * getProxyKey uses X-Checktype to pick either the fixed common key or KeyManager's master secret.
 */
package app.encrypt;

import android.text.TextUtils;

import app.codec.Base64Util;
import framework.config.Framework;
import app.crypto.keys.KeyManager;
import app.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class ProxyHeaderUtils {

    /**
     * Computed once when the class loads and returned whenever X-Checktype is "0".
     */
    public static String commonKey = Base64Util.encodeToString("YOUR_COMMON_KEY".getBytes(), 2);

    /**
     * Any X-Checktype other than "0", including a missing header, selects the master secret.
     */
    public static String getProxyKey(Headers httpRequest) {
        String checkType = httpRequest.get("X-Checktype");
        String sign;
        if (TextUtils.equals(checkType, "0")) {
            sign = commonKey;
            AppLogger.info("HttpProxy_Interceptor_NetworkService", "目前用通用密钥");
        } else {
            String masterSecret = KeyManager.InstanceHolder.instance.getMasterSecret();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("目前用主密钥 ,加密类型 ");
            sb2.append(checkType);
            AppLogger.info("HttpProxy_Interceptor_NetworkService", sb2.toString());
            sign = masterSecret;
        }
        return sign;
    }

    /**
     * Returns null when the header is absent; only a null Headers yields an empty string.
     */
    public static String getProxyParam(Headers httpRequest) {
        if (httpRequest == null) {
            return "";
        }
        return httpRequest.get("X-Timestamp");
    }

    public static boolean isSm4Encrypt(Headers httpRequest) {
        if (httpRequest == null) {
            return false;
        }
        return TextUtils.equals("v2", httpRequest.get("Content-Encrypt"));
    }

    /**
     * A missing config, a non-Boolean value or any other failure counts as disabled.
     */
    public static boolean isDoubleAuthEnabled() {
        boolean enabled = false;
        try {
            enabled = ((Boolean) Framework.Defaults.defaultInstance.config.getConfig("UseHttpsDoubleAuth")).booleanValue();
        } catch (Throwable ignored) {
        }
        return enabled;
    }

    public static boolean isGzipEnabled(Headers httpRequest) {
        if (httpRequest == null) {
            return false;
        }
        return TextUtils.equals("gzip", httpRequest.get("Content-EncodingEx"));
    }

    /**
     * When double auth is off, returns an empty map, so nothing is added. encryptType values 0, 1
     * and 2 each map to a Content-Encrypt value; any other number leaves that header out.
     */
    public static Map<String, String> buildHeaders(boolean withProtoVersion, int encryptType, boolean isGzipEx, boolean acceptGzipEx, String clientMid) {
        HashMap<String, String> headers = new HashMap<>();
        if (!isDoubleAuthEnabled()) {
            return headers;
        }
        if (withProtoVersion) {
            headers.put("Proto-Ver", "4");
        }
        switch (encryptType) {
            case 0:
                headers.put("Content-Encrypt", "xxx");
                break;
            case 1:
                headers.put("Content-Encrypt", "v1");
                break;
            case 2:
                headers.put("Content-Encrypt", "v2");
                break;
        }
        if (isGzipEx) {
            headers.put("Content-EncodingEx", "gzip");
        }
        if (acceptGzipEx) {
            headers.put("Accept-Encodingex", "gzip");
        }
        KeyManager keyManager = KeyManager.InstanceHolder.instance;
        String masterSecret = keyManager.getMasterSecret();
        int useNewCertValue = keyManager.store.getInt("KEY_USE_NEW_CERT_KEY", -1);
        // For example, a secret is present with the flag at 1 or the unset -1, giving "1". With
        // flag 0 or an empty secret, the result is "0", the common key.
        headers.put("X-Checktype", !TextUtils.isEmpty(masterSecret) && useNewCertValue != 0 ? "1" : "0");
        if (!TextUtils.isEmpty(clientMid)) {
            headers.put("Client-Mid", clientMid);
        }
        // Milliseconds at build time, read back by getProxyParam.
        headers.put("X-Timestamp", String.valueOf(System.currentTimeMillis()));
        return headers;
    }
}
