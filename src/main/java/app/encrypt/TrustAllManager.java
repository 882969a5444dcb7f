/*
 * Implements X509TrustManager with client and server checks that accept every certificate chain
 * without examining it, and reports no accepted issuers.
 */
package app.encrypt;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    @Override // javax.net.ssl.X509TrustManager
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override // javax.net.ssl.X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array, never null.
        return new X509Certificate[0];
    }
}
