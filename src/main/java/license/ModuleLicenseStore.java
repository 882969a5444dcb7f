package license;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The module levels of the app's licence, by module name, as LicenseModule reads them from a
 * licence that passes its check; empty without one.
 */
public class ModuleLicenseStore {
    private static final ModuleLicenseStore INSTANCE = new ModuleLicenseStore();

    public final ConcurrentHashMap<String, String> licenses = new ConcurrentHashMap<>();

    public static ModuleLicenseStore getInstance() {
        return INSTANCE;
    }
}
