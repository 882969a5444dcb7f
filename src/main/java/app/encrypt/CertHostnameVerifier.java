/*
 * Decides whether to accept a TLS server by reading the common name from the first peer
 * certificate's subject and comparing it with one fixed name; the hostname argument is not
 * consulted. A stored flag can switch the check off.
 */
package app.encrypt;

import android.annotation.SuppressLint;

import app.crypto.keys.KeyManager;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class CertHostnameVerifier implements HostnameVerifier {
    public CertHostnameVerifier(HttpsUtils.SslConfig sslConfig) {
    }

    @Override
    @SuppressLint({"BadHostnameVerifier"})
    public boolean verify(String hostname, SSLSession session) {
        // A stored false accepts every session, and a missing key counts as true.
        if (!KeyManager.InstanceHolder.instance.store.getBoolean("key_need_check_server_certs", true)) {
            return true;
        }
        try {
            String name = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectDN().getName();
            if (name != null) {
                // For example, subject "CN=a,O=b" gives commonName "a". A subject lacking CN=, or
                // with no comma after it, throws; the exception is swallowed and the result is
                // false.
                String cnPart = name.substring(name.indexOf("CN="));
                String commonName = cnPart.substring(3, cnPart.indexOf(","));
                if (commonName.length() > 0) {
                    return commonName.equals("server.example");
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
