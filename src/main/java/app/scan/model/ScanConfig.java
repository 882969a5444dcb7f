/*
 * Serializable description of a scan to run, built through two factories. createScanConfig makes
 * app, network or system scans, and createBlackAppScanConfig makes a blacklist scan carrying the
 * apps to check. ScanConfigList bundles several of these, and KEY_SCAN_CONFIG is a key string for
 * passing one along.
 */
package app.scan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 扫描配置信息
 */
public class ScanConfig implements Serializable {
    public static final int T_APP = 1;
    public static final int T_NET = 2;
    public static final int T_SYSTEM = 3;
    public static final int T_BLACK_APPS = 4; // 黑名单
    public static final String KEY_SCAN_CONFIG = "key_ScanConfig";

    public static ScanConfig createScanConfig(int type) {
        // Only types 1 to 3 are accepted. T_BLACK_APPS and any other value throw, so
        // createScanConfig(4) fails with "invalid type" and a blacklist scan must come from
        // createBlackAppScanConfig.
        switch (type) {
            case T_APP:
            case T_NET:
            case T_SYSTEM:
                break;
            default:
                throw new RuntimeException("invalid type");
        }
        ScanConfig scanConfig = new ScanConfig();
        scanConfig.mType = type;
        return scanConfig;
    }

    public static ScanConfig createBlackAppScanConfig(List<BlackAppScanConfig.BlackAppInfo> appList) {
        // The caller's list is stored by reference, so later changes to it show through
        // getAppList.
        BlackAppScanConfig scanConfig = new BlackAppScanConfig();
        scanConfig.mType = T_BLACK_APPS;
        scanConfig.mAppList = appList;
        return scanConfig;
    }

    public int mType;

    public int getType() {
        return this.mType;
    }

    public static class BlackAppScanConfig extends ScanConfig implements Serializable {
        /**
         * Each entry pairs a package name with a version string, both fixed at construction.
         */
        public static class BlackAppInfo implements Serializable {
            private String mPkg;
            private String mVersion;

            public BlackAppInfo(String pkg, String version) {
                mPkg = pkg;
                mVersion = version;
            }

            public String getPkg() {
                return mPkg;
            }

            public String getVersion() {
                return mVersion;
            }
        }

        private List<BlackAppInfo> mAppList;

        public List<BlackAppInfo> getAppList() {
            return mAppList;
        }
    }
}
