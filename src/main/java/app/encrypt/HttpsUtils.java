/*
 * Builds the client-certificate TLS setup for two-way authentication. loadCertInfo picks a PKCS12
 * client certificate, either a bundled asset or a Base64 copy held in the KeyManager store.
 * createSslConfig turns that certificate into key managers and pairs them with trust managers
 * chosen by key_need_check_server_certs. It wraps the socket factory and X509 trust manager in an
 * SslConfig. The first good pair is cached in static fields and reused by later calls, and every
 * SslConfig also gets its own CertHostnameVerifier.
 */
package app.encrypt;

import android.content.Context;
import android.text.TextUtils;

import app.codec.Base64Util;
import app.crypto.keys.KeyManager;
import app.log.AppLogger;
import app.security.keystore.SecureStorage;

import com.tencent.tmf.android.application.ContextHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    /**
     * Cached output of the last good build, checked before any rebuild and used as the fallback
     * when a build fails.
     */
    public static SSLSocketFactory sslSocketFactory;
    public static X509TrustManager trustManager;
    /**
     * Set after the first build attempt, whether it succeeded or not; it skips rebuilding only
     * when both cached fields are also non-null.
     */
    public static boolean initialized = false;

    /**
     * Stream and password of a PKCS12 client store, filled by loadCertInfo and consumed once by
     * createSslConfig.
     */
    public static class CertInfo {
        public String password;
        public InputStream inputStream;
    }

    public static class SslConfig {
        public HostnameVerifier hostnameVerifier;
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;

        public SslConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
            // The verifier keeps no reference to this config, so its answer depends only on the
            // stored flag and the peer certificate.
            this.hostnameVerifier = new CertHostnameVerifier(this);
        }
    }

    /**
     * The stored certificate is used only when its Base64 content is non-empty, its password
     * decrypts to a non-empty value, and KEY_USE_NEW_CERT_KEY equals 1. Any other case, including
     * the default -1 when the key is absent, falls back to the client_common.p12 asset. Failures
     * propagate to the caller.
     */
    public static CertInfo loadCertInfo(Context context) throws Throwable {
        CertInfo certInfo = new CertInfo();
        KeyManager keyManager = KeyManager.InstanceHolder.instance;
        String certStore = keyManager.store.getString("key_cert_content", "");
        String certStorePassword = keyManager.store.getString("key_cert_password_content", "");
        Context applicationContext = ContextHolder.context.getApplicationContext();
        // The stored password is encrypted, and SecureStorage returns the plain form that the
        // PKCS12 store needs.
        String certPassword = SecureStorage.Holder.INSTANCE.decrypt(applicationContext, "key_cert_password_content", certStorePassword);
        StringBuilder sb = new StringBuilder();
        sb.append(" 获取证书密码：加密的证书密码password");
        sb.append(certStorePassword);
        AppLogger.info("NetworkService_KeyManager", sb.toString());
        int useNewCertValue = keyManager.store.getInt("KEY_USE_NEW_CERT_KEY", -1);
        if (TextUtils.isEmpty(certStore) || TextUtils.isEmpty(certPassword) || useNewCertValue != 1) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("用默认证书进行双校验 useNewCertValue = ");
            sb2.append(useNewCertValue);
            AppLogger.info("HttpsUtils_HttpProxy_NetworkService", sb2.toString());
            certInfo.inputStream = context.getAssets().open("client_common.p12");
            certInfo.password = "YOUR_CERT_PASSWORD";
        } else {
            byte[] bytes = certStore.getBytes();
            byte[] decodedBytes = Base64Util.Base64Codec.decode(bytes, 2);
            // On this path the PKCS12 bytes come from memory rather than from an asset.
            certInfo.inputStream = new ByteArrayInputStream(decodedBytes);
            certInfo.password = certPassword;
            AppLogger.info("HttpsUtils_HttpProxy_NetworkService", "用新证书进行双校验");
        }
        return certInfo;
    }

    /**
     * Returns a new SslConfig around the cached pair when one exists. Otherwise it builds one, and
     * on failure it returns the cached pair if available, or null, so callers must handle null.
     */
    public static SslConfig createSslConfig(Context context) {
        // 判断是否有缓存
        if (initialized && sslSocketFactory != null && trustManager != null)
            return new SslConfig(sslSocketFactory, trustManager);

        SslConfig sslConfig = null;
        InputStream stream = null;
        try {
            CertInfo certInfo = loadCertInfo(context);

            // 1. 加载客户端证书
            KeyStore clientStore = KeyStore.getInstance("PKCS12");
            // The same password opens the PKCS12 file and unlocks its private key for the key
            // manager.
            clientStore.load(certInfo.inputStream, certInfo.password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(clientStore, certInfo.password.toCharArray());

            // 2. 加载服务器证书
            TrustManagerFactory tmf;
            TrustManager[] trustManagers = null;
            // This flag is read once per build. Because the result is cached, a later change
            // reaches CertHostnameVerifier, which reads the flag on every verify, but not the
            // cached trust managers.
            boolean needCheckServerCerts = KeyManager.InstanceHolder.instance.store.getBoolean("key_need_check_server_certs", true);
            if (needCheckServerCerts) {
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                AppLogger.info("HttpsUtils_HttpProxy_NetworkService", "initSslSocketFactory 需要检验服务器证书");
                stream = context.getAssets().open("server.p12");
                String ksType = "PKCS12";
                if (TextUtils.equals(ksType, "PKCS12")) {
                    // Certificates in the server PKCS12 asset become the trust anchors for the
                    // default-algorithm factory.
                    KeyStore serverStore = KeyStore.getInstance("PKCS12");
                    String serverP12 = "YOUR_CERT_PASSWORD";
                    serverStore.load(stream, serverP12.toCharArray());
                    tmf.init(serverStore);
                } else if (TextUtils.equals(ksType, "bks")) {
                    KeyStore bksStore = KeyStore.getInstance("bks");
                    bksStore.load(stream, "YOUR_CERT_PASSWORD".toCharArray());
                    tmf.init(bksStore);
                } else {
                    KeyStore defaultStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    defaultStore.load(null);
                    X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(stream);
                    defaultStore.setCertificateEntry(certificate.getSubjectX500Principal().getName(), certificate);
                    tmf.init(defaultStore);
                }
                trustManagers = tmf.getTrustManagers();
            } else {
                AppLogger.info("HttpsUtils_HttpProxy_NetworkService", "initSslSocketFactory  不用检验服务器证书");
                trustManagers = new TrustManager[]{new TrustAllManager()};
            }

            // 3. 构建SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // 初始化
            sslContext.init(kmf.getKeyManagers(), trustManagers, null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            // SslConfig needs an X509TrustManager, so the first one in the array is taken. If none
            // is found the value stays null, the result is not cached, and the cached pair
            // replaces it when one exists.
            X509TrustManager x509TrustManager = null;
            int length = trustManagers.length;
            for (int i = 0; i < length; i++) {
                TrustManager manager = trustManagers[i];
                if (manager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) manager;
                    break;
                }
            }
            sslConfig = new SslConfig(socketFactory, x509TrustManager);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // stream is opened only on the server-check path and is null otherwise.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // A build counts as good only when both parts are non-null, and a good build replaces the
        // cache. For example, if the first call fails with an empty cache, null is returned and
        // the next call builds again.
        if (sslConfig != null && sslConfig.socketFactory != null && sslConfig.trustManager != null) {
            sslSocketFactory = sslConfig.socketFactory;
            trustManager = sslConfig.trustManager;
        } else if (sslSocketFactory != null && trustManager != null) {
            sslConfig = new SslConfig(sslSocketFactory, trustManager);
        }

        // Set even after a failure; the early return also requires both cached fields, so a failed
        // build is retried.
        initialized = true;
        // 创建后返回
        return sslConfig;
    }
}
