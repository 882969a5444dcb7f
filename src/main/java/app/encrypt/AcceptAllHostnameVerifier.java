/*
 * Implements HostnameVerifier so that verify returns true for every host name and session, without
 * inspecting either one.
 */
package app.encrypt;

import android.annotation.SuppressLint;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @SuppressLint({"BadHostnameVerifier"})
    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String host, SSLSession session) {
        return true;
    }
}
