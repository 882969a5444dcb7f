/*
 * Tests whether URLs are reachable by sending one GET each with OkHttp and treating only status
 * 200 as success. Each attempt appends a record to the caller's StringBuffer: the status code, or
 * the exception message on failure. checkAnyUrlAccess tries a list in order and stops at the first
 * success, wrapping its records in brackets. A new client is built for every request, so no
 * connection state is kept between checks.
 */
package app.diagnosis;

import android.os.Build;

import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;

public class UrlAccessChecker {
    private UrlAccessChecker() {

    }
    public interface UrlAccessCheckerHolder {
        UrlAccessChecker instance = new UrlAccessChecker();
    }

    /**
     * Never throws: a malformed URL, timeout or TLS error is caught, recorded as catch:<message>
     * and returns false. Any status other than 200, such as 404 or 500, also returns false.
     */
    public boolean checkUrlAccess(String url, StringBuffer detail) {
        boolean ack = false;
        try {
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            TrustManager[] trustManagers = new TrustManager[]{new TrustAllManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
            builder.hostnameVerifier(hostnameVerifier);
            TimeUnit unit = TimeUnit.SECONDS;
            // An unresponsive server holds the caller up to these limits for each URL, and
            // checkAnyUrlAccess pays them once per URL tried.
            builder.connectTimeout(10L, unit);
            builder.readTimeout(15L, unit);
            final OkHttpClient httpTransport = builder.build();
            // Android's release version is put into a fixed mobile-browser User-Agent string.
            String format = String.format("Mozilla/5.0 (Linux; Android %s; moto g(7) play) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.79 Mobile Safari/537.36", new Object[]{Build.VERSION.RELEASE});
            URL url2 = new URL(url);
            Request.Builder builder2 = new Request.Builder();
            builder2.header("User-Agent", format);
            builder2.method("GET", null);
            // HttpUrl.get accepts only http and https URLs and throws for others; the catch below
            // records that as a failed access.
            builder2.url(HttpUrl.get(url2.toString()));
            Request request = builder2.build();
            final Call httpCall = httpTransport.newCall(request);
            int responseCode = httpCall.execute().code();
            detail.append("access ").append(url).append(", code:").append(responseCode);
            ack = responseCode == 200;
        } catch (Throwable th) {
            detail.append("access ").append(url).append(", catch:").append(th.getMessage());
            th.printStackTrace();
        }
        return ack;
    }

    /**
     * An empty list appends just the brackets and returns false. Records from several attempts are
     * joined with no separator inside the brackets.
     */
    public boolean checkAnyUrlAccess(List<String> urls, StringBuffer detail) {
        boolean access = false;
        detail.append("[");
        for (String url : urls) {
            if (checkUrlAccess(url, detail)) {
                access = true;
                break;
            }
        }
        detail.append("]");
        return access;
    }

    public static class TrustAllManager implements X509TrustManager {
        private TrustAllManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
