/*
 * Opens one HTTP GET connection for a byte range of a URL. A caller sets url, optional headers and
 * the range (bytes=0- by default, or through setRange), then calls openConnection. That method
 * applies timeouts from the shared download config, writes the request headers and connects;
 * getResponseCode and disconnect then work on the connection it stored. For https URLs with
 * trustAllHosts set to false, it also installs LoggingHostnameVerifier and an SSL socket factory
 * built on PlatformTrustManager, both of which defer to the platform's default checks. Per-request
 * state lives in public fields shared by these methods.
 */
package net.solvarix;

import android.util.Log;

import app.model.Copyable;
import app.util2.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpRangeDownloader implements Copyable{

    public String url;
    /**
     * Value for the HTTP Range header; the default asks for everything from byte 0 to the end.
     */
    public String range = "bytes=0-";
    public Map<String, String> headers;
    public HttpURLConnection connection;
    public InputStream inputStream;
    /**
     * The TLS setup in openConnection runs only when this is false; with the default true, the
     * connection keeps its default verifier and socket factory.
     */
    public boolean trustAllHosts=true;
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a fresh instance with default fields; url, headers, range and connection are not
        // carried over.
        return new HttpRangeDownloader();
    }
    public void disconnect() {
        // Each step has its own try, so a failure while disconnecting still lets the stream close;
        // all errors are ignored and the fields keep their values.
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable ignore) {
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable ignore) {
        }
    }

    public void openConnection() throws IOException {
        // A null or malformed url makes the URL constructor throw MalformedURLException, an
        // IOException, before connection is replaced.
        connection = (HttpURLConnection) (new URL(url)).openConnection();
        connection.setRequestMethod("GET");
        // Timeouts are in milliseconds and are read from the shared download config on each call.
        connection.setReadTimeout(AppUtils.downloadConfig.readTimeout);
        connection.setConnectTimeout(AppUtils.downloadConfig.connectTimeout);
        if (!AppUtils.isNullRef(headers)) {
            // Caller headers go first, so the fixed headers set after them replace any with the
            // same name, e.g. a caller Range header is overwritten by the range field.
            for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
                connection.setRequestProperty(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        connection.setRequestProperty("Connection", "Keep-Alive");
        // identity asks the server not to compress, so the byte offsets in Range refer to the
        // uncompressed resource.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Accept-Ranges", "bytes");

        connection.setRequestProperty("Range", range);
        // Only https URLs on an HttpsURLConnection with trustAllHosts false get the custom
        // verifier and socket factory.
        if(this.url!=null && this.url.startsWith("https")
                && !this.trustAllHosts && connection instanceof HttpsURLConnection){
            Log.i("TMFDownloader","trustAllHosts url "+url);

            try {
                HttpsURLConnection conn = (HttpsURLConnection)connection;
                HostnameVerifier hostnameVerifier = new LoggingHostnameVerifier();
                ((HttpsURLConnection)connection).setHostnameVerifier(hostnameVerifier);
                TrustManager[] trustManagers = new TrustManager[]{new PlatformTrustManager()};
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                // A null key manager array means no client certificate is offered.
                sslContext.init(null,trustManagers, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                if(trustManagers[0] != null && sslSocketFactory!=null) {
                    conn.setSSLSocketFactory(sslSocketFactory);
                }
            }catch(Throwable e){
                // Any error is only logged, and the method still goes on to connect with whatever
                // was set.
                Log.e("TMFDownloader","trust All Hosts error "+e.getMessage());
            }
        }
        // Runs only after every request property is set, because HttpURLConnection rejects
        // property changes once connected.
        connection.connect();
    }

    public int getResponseCode() throws IOException {
        // Throws NullPointerException if openConnection has not run.
        return connection.getResponseCode();
    }

    public void setRange(long start, long end) {
        // Both ends are inclusive in HTTP, so setRange(0, 1023) gives bytes=0-1023, the first 1024
        // bytes; Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        this.range = String.format(Locale.ENGLISH, "bytes=%d-%d", start, end);
    }
    /**
     * Delegates every check to the platform's default X509 trust manager and rejects all
     * certificates when none could be loaded.
     */
    public static class PlatformTrustManager implements X509TrustManager {

        /**
         * Looked up once per instance, when the instance is constructed.
         */
        private final X509TrustManager delegate = platformTrustManager();

        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    // The first X509TrustManager found is used; null is returned if there is none
                    // or if the factory throws.
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                Log.e("TMFDownloader", "default trust manager error " + e.getMessage());
            }
            return null;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (delegate == null) {
                // With no delegate, no issuers are advertised.
                return new X509Certificate[0];
            }
            return delegate.getAcceptedIssuers();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            if (delegate == null) {
                // With no delegate, every chain is rejected rather than accepted.
                throw new CertificateException("no default trust manager");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("no default trust manager");
            }
            delegate.checkClientTrusted(chain, authType);
        }
    }
}
