/*
 * Result of one fetch: URL, Base64 certificates and matching fingerprints.
 */
package app.cert;

import java.util.List;

public class CertInfo {
    public String url;
    public List<String> certificates;
    public List<String> fingerprints;
}
