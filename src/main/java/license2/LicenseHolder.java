/*
 * Holds license data as nested maps, both keyed by string and kept in insertion order.
 */
package license2;

import java.util.LinkedHashMap;

public class LicenseHolder {
    public LinkedHashMap<String, LinkedHashMap<String, String>> licenseMap = new LinkedHashMap<>();
}
