/*
 * Reads build and version settings from an optional ModuleConfigCenter, falling back to fixed or
 * package-derived values when no center is set or the stored value has the wrong type.
 */
package framework.config;

import app.util2.AppUtils;

public abstract class ConfigReader {

    public ModuleConfigCenter configCenter;

    public int getBuildNo() {
        int buildNo;
        // The instanceof test guards the unchecked getConfig cast, so a value of another type
        // falls back instead of throwing ClassCastException on unboxing.
        if (configCenter != null && configCenter.getConfig("__BUILD_NO") instanceof Integer) {
            buildNo = configCenter.getConfig("__BUILD_NO");
        } else {
            buildNo = 2444;
        }
        return buildNo;
    }

    public int getVersionCode() {
        int versionCode;
        if (configCenter != null && configCenter.getConfig("__VERSION_CODE") instanceof Integer) {
            versionCode = configCenter.getConfig("__VERSION_CODE");
        } else {
            // Without an override, the value comes from AppUtils using its stored application
            // context.
            versionCode = AppUtils.getVersionCode(AppUtils.appContext);
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName;
        if (configCenter != null && configCenter.getConfig("__VERSION_NAME") instanceof String) {
            versionName = configCenter.getConfig("__VERSION_NAME");
        } else {
            versionName = AppUtils.getVersionName(AppUtils.appContext);
        }
        return versionName;
    }

    public void setConfigCenter(ModuleConfigCenter configCenter) {
        this.configCenter = configCenter;
    }

    public boolean isDebug() {
        if (configCenter != null && configCenter.getConfig("__IS_DEBUG") instanceof Boolean) {
            // Debug defaults to false unless the center holds a Boolean under this key.
            return configCenter.getConfig("__IS_DEBUG");
        }

        return false;
    }
}
