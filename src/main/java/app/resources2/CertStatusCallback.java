/*
 * A single-method callback that delivers the certificate check's integer status.
 */
package app.resources2;

/**
 * Receives the "status" of the Wi-Fi certificate check (4 on any failure).
 */
public interface CertStatusCallback {
    void onCertStatus(int status);
}
