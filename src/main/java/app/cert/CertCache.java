/*
 * Process-wide static map from a URL to its expected CertEntry fingerprint.
 */
package app.cert;

import java.util.HashMap;
import java.util.Map;

public class CertCache {
    public static Map<String, CertEntry> cache= new HashMap<String, CertEntry>();
}
