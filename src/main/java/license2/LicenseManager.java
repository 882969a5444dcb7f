/*
 * Exposes one shared LicenseManager, a public list of license listeners and a helper that turns
 * authorization state into a display label.
 */
package license2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LicenseManager {

    public static interface LicenseListener {
        void loadLicenses(LinkedHashMap<String, String> licenses);
    }

    public interface Holder {
        /**
         * Interface fields are implicitly static final, so this is built once when Holder is first
         * initialized; the private constructor stops other classes from creating more.
         */
        LicenseManager instance = new LicenseManager();
    }

    public List<LicenseListener> listeners = new ArrayList<>();

    private LicenseManager() {

    }

    public static String getAuthStateText(boolean authorized) {
        // Returns the Chinese label for authorized when true and for unauthorized when false.
        return authorized ? "已授权" : "未授权";
    }
}
