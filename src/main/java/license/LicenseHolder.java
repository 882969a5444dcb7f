package license;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The licence state the gated parts read (tunnel card, scan types, mode selection, Wi-Fi
 * access): licensed only when the licence gave module levels.
 */
public class LicenseHolder {
    private static final LicenseHolder INSTANCE = new LicenseHolder();

    /**
     * Pages that follow the licence state.
     */
    public final List<Object> listeners = new CopyOnWriteArrayList<>();

    public static LicenseHolder getInstance() {
        return INSTANCE;
    }

    public boolean isLicensed() {
        return !ModuleLicenseStore.getInstance().licenses.isEmpty();
    }

    /**
     * True when the licence gives the module a level above 0.
     */
    public boolean hasModuleLicense(String module) {
        String level = ModuleLicenseStore.getInstance().licenses.get(module);
        if (TextUtils.isEmpty(level)) {
            return false;
        }
        try {
            return Integer.parseInt(level) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The safe (peace-of-mind) mode and its selection page come with a licence.
     */
    public boolean isPeaceModeEnabled() {
        return isLicensed();
    }
}
