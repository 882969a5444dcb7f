/*
 * Connects to one HTTPS URL with every server certificate and host name accepted, reads the
 * certificate chain the server presents, and turns it into a CertInfo of Base64 encodings and
 * their fingerprints. call() is the entry point when the fetcher is submitted to an executor; it
 * runs fetchCertificates, which stores the open connection in a public field so another thread can
 * disconnect it. The public cancelled flag is checked once before any network work. A failure at
 * any step yields a null result instead of an exception.
 */
package app.cert;

import android.util.Base64;

import app.auth2.CommonUtils;

import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CertFetcher implements Callable {
    public String url;
    /**
     * Assigned inside fetchCertificates before connect(), so SslStripDetector can disconnect it
     * from its own thread when a fetch outlasts its wait.
     */
    public HttpsURLConnection connection = null;
    /**
     * Read only once, at the start of call(); setting it after the fetch has begun does not stop
     * that fetch.
     */
    public boolean cancelled = false;

    public CertFetcher(String url) {
        this.url = url;
    }

    /**
     * Returns the chain the server presented during the handshake, or null when any step throws;
     * the finally block disconnects whether or not certificates were read.
     */
    public Certificate[] fetchCertificates(String url) {
        Certificate[] certs = null;
        try {
            System.currentTimeMillis();
            // Allow everything, both valid & invalid, for fetching
            // certificates.
            TrustManager[] tm = { new TrustAllManager() };
            // The trust manager and the host name verifier below accept anything, so the handshake
            // completes even for self-signed or mismatched certificates and their chain can still
            // be read and compared.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tm, new SecureRandom());
            SSLSocketFactory factory = sc.getSocketFactory();
            URL urlobj = new URL(url);
            connection = (HttpsURLConnection) urlobj.openConnection();
            // Connect and read each wait at most 3 seconds.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setSSLSocketFactory(factory);
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });
            connection.connect();
            // getServerCertificates needs the established session, so it is read after connect()
            // and before finally disconnects.
            certs = connection.getServerCertificates();
        } catch (Throwable e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return certs;
    }

    /**
     * Produces a CertInfo, or null when cancelled beforehand, when no certificates came back, or
     * when none of them could be encoded.
     */
    @Override
    public Object call() throws Exception {
        CertInfo ret = null;
        if (cancelled) return ret;
        Certificate[] certs;
        try {
            certs = fetchCertificates(url);
            if (certs == null) return ret;
            if (certs.length == 0) return ret;
        } catch (Throwable e) {
            return ret;
        }
        ArrayList<String> certStrs = new ArrayList<String>();
        ArrayList<String> fingerprints = new ArrayList<String>();
        for (Certificate cert: certs) {
            if (cert == null) continue;
            try {
                // Flag 0 is Base64.DEFAULT, which wraps lines with newlines; certStrs keeps the
                // wrapped text, while the fingerprint is taken over the text with every newline
                // removed.
                String base64 = Base64.encodeToString(cert.getEncoded(), 0);
                String fingerprint = CommonUtils.digestHex(base64.replaceAll("\n", ""), "SHA-1");
                certStrs.add(base64);
                fingerprints.add(fingerprint);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // When no certificate could be fingerprinted the result stays null, the same as a failed
        // fetch.
        if (fingerprints.size() > 0) {
            ret = new CertInfo();
            ret.url = url;
            ret.certificates = certStrs;
            ret.fingerprints = fingerprints;
        }
        return ret;
    }

    /**
     * Trust manager that trust all certificates and hosts.
     * You should only fetch certificates with this trust manager.
     */
    public static class TrustAllManager implements X509TrustManager {

        /**
         * @see X509TrustManager#checkClientTrusted(X509Certificate[],
         *      String)
         */
        public void checkClientTrusted(X509Certificate[] certs,
                                       String authType) throws CertificateException {
        }

        /**
         * @see X509TrustManager#checkServerTrusted(X509Certificate[],
         *      String)
         */
        public void checkServerTrusted(X509Certificate[] certs,
                                       String authType) throws CertificateException {
        }

        /**
         * @see X509TrustManager#getAcceptedIssuers()
         */
        public X509Certificate[] getAcceptedIssuers() {
            // The check methods above throw nothing, so every client and server chain passes; the
            // empty array advertises no accepted issuers.
            return new X509Certificate[0];
        }

    }
}
