/*
 * Host name verifier that accepts every host for every session; the helper argument is ignored.
 */
package app.login;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier {
    public AllowAllHostnameVerifier(LoginNetworkHelper helper) {}

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return true;
    }
}
