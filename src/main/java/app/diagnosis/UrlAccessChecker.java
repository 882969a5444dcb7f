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

import la.n_2;
import la.r_2;
import la.u_2;
import la.w_2;
import la.x_2;
import ma.c_2;

public class UrlAccessChecker {
    private UrlAccessChecker() {

    }
    public interface UrlAccessCheckerHolder {
        UrlAccessChecker instance = new UrlAccessChecker();
    }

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
            u_2.b_2 builder = new u_2.b_2();
            builder.b(sslContext.getSocketFactory());
            builder.a(hostnameVerifier);
            TimeUnit unit = TimeUnit.SECONDS;
            builder.u = c_2.d("timeout", 10L, unit);
            builder.v = c_2.d("timeout", 15L, unit);
            final u_2 httpTransport = new u_2(builder);
            String format = String.format("Mozilla/5.0 (Linux; Android %s; moto g(7) play) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.79 Mobile Safari/537.36", new Object[]{Build.VERSION.RELEASE});
            URL url2 = new URL(url);
            x_2.a builder2 = new x_2.a();
            builder2.a("User-Agent", format);
            builder2.d("GET", null);
            builder2.f(r_2.j(url2.toString()));
            x_2 request = builder2.b();
            final w_2 httpCall = new w_2(httpTransport, request, false);
            httpCall.c = ((n_2) httpTransport.f).a;
            int responseCode = httpCall.a().c;
            detail.append("access ").append(url).append(", code:").append(responseCode);
            ack = responseCode == 200;
        } catch (Throwable th) {
            detail.append("access ").append(url).append(", catch:").append(th.getMessage());
            th.printStackTrace();
        }
        return ack;
    }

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
