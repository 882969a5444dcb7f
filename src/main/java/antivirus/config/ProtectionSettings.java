/*
 * Groups four ProtectionItem modules and turns their enable flags into the list of scan configs to
 * run. Each accessor returns false or null when its module is missing, so callers need no null
 * checks. productScanConfigs makes everything depend on the license state held by LicenseHolder.
 */
package antivirus.config;

import java.io.Serializable;
import java.util.ArrayList;

import license.LicenseHolder;
import app.scan.model.ScanConfig;

public class ProtectionSettings implements Serializable {
    public ProtectionItem mAVProtection;
    public ProtectionItem mAppSafeProtection;
    public ProtectionItem mNetworkProtection;
    public ProtectionItem mSystemProtection;

    public ScanConfig getBlackAppListConfig() {
        ProtectionItem protectionItem = this.mAppSafeProtection;
        if (protectionItem == null) {
            return null;
        }
        return protectionItem.getBlackAppListConfig();
    }

    public boolean isAppSafeProtectionEnable() {
        ProtectionItem protectionItem = this.mAppSafeProtection;
        return protectionItem != null && protectionItem.isEnable();
    }

    public boolean isAvProtectionEnable() {
        ProtectionItem protectionItem = this.mAVProtection;
        return protectionItem != null && protectionItem.isEnable();
    }

    public boolean isNetworkProtectionEnable() {
        ProtectionItem protectionItem = this.mNetworkProtection;
        return protectionItem != null && protectionItem.isEnable();
    }

    public boolean isRiskBlackApp(String str) {
        ProtectionItem protectionItem = this.mAppSafeProtection;
        return protectionItem != null && protectionItem.isRiskBlackApp(str);
    }

    public boolean isSystemProtectionEnable() {
        ProtectionItem protectionItem = this.mSystemProtection;
        return protectionItem != null && protectionItem.isEnable();
    }

    /**
     * Adds configs in a fixed order. Types 1 and 2 are added when their modules are on and the
     * compliance module license is held, then type 3, then the black-app config. Without a license
     * the result is an empty list, never null.
     */
    public ArrayList<ScanConfig> productScanConfigs() {
        ArrayList<ScanConfig> arrayList = new ArrayList<>();
        if (!LicenseHolder.getInstance().isLicensed()) {
            return arrayList;
        }
        if (LicenseHolder.getInstance().hasModuleLicense("APP_PURCHASE_MODULE_compliance_all")) {
            if (isAvProtectionEnable()) {
                arrayList.add(ScanConfig.createScanConfig(1));
            }
            if (isNetworkProtectionEnable()) {
                arrayList.add(ScanConfig.createScanConfig(2));
            }
        }
        if (isSystemProtectionEnable()) {
            arrayList.add(ScanConfig.createScanConfig(3));
        }
        // An enabled app-safe module still adds nothing when there are no entries under codes 0 or
        // 2, because the config is then null.
        if (isAppSafeProtectionEnable()) {
            ScanConfig blackAppListConfig = getBlackAppListConfig();
            if (blackAppListConfig != null) {
                arrayList.add(blackAppListConfig);
            }
        }
        return arrayList;
    }
}
