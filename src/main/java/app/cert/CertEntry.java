/*
 * Holds one expected fingerprint string, keyed by URL in CertCache.
 */
package app.cert;

public class CertEntry {
    public String fingerprint;
}
