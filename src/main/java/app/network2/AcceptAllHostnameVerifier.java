/*
 * Checks each hostname by delegating to the platform's default HttpsURLConnection verifier, so it
 * accepts exactly what that default verifier accepts.
 */
package app.network2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {
    public AcceptAllHostnameVerifier(NetworkChecker.Probe outerCh) {
    }

    @Override
    public boolean verify(String urlHostName, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
    }
}
