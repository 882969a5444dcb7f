/*
 * Checks a host against the TLS session with the platform's default hostname verifier, returns its
 * verdict unchanged, and logs the requested and peer hosts when the check fails.
 */
package net.solvarix;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class LoggingHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession sslSession) {
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
        if (!verified) {
            Log.e("TMFDownloader", "Warning: URL Host: " + host + " vs. " + sslSession.getPeerHost());
        }
        return verified;
    }
}
