/*
 * Keeps app update details in common preferences and decides from them whether an update is due.
 * clearVersionUpdateInfo resets the stored keys, and getUpdateInfo gathers them into a
 * VersionUpdateModel. isUpdateRequired combines the stored need flag, the MOdifySwitch value and
 * isNewerVersion, comparing the installed version name with the stored new version.
 * InstanceHolder.INSTANCE holds a shared instance.
 */
package app.update2;

import android.text.TextUtils;

import app.log.AppLogger;
import app.update.VersionUpdateModel;
import app.util2.AppUtils;
import framework.config.Framework;

/**
 * 管理版本更新信息
 */
public class UpdateInfoManager {

    private static final String TAG = "UPDATE_UpdateInfoManager";

    /**
     * The interface constant is created when InstanceHolder is first accessed, which gives one
     * lazily created instance.
     */
    public interface InstanceHolder {
        UpdateInfoManager INSTANCE = new UpdateInfoManager();
    }

    public boolean isRegister = false;

    public boolean isAuth = false;

    // 工具方法,判断版本号大小
    /**
     * 按"."切分后逐段按整数比较，缺少的段视为0
     * 返回true表示newVersion比oldVersion新
     */
    public boolean isNewerVersion(String oldVersion, String newVersion) {
        // A null or empty version on either side skips the comparison and falls through to false.
        if (!TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(newVersion)) {
            String[] oldParts = oldVersion.split("\\.");
            String[] newParts = newVersion.split("\\.");

            int oldVerLen = oldParts.length;
            int newVerLen = newParts.length;

            // Segments are compared in order and a missing segment counts as 0, so "3.0" counts
            // as newer than "2.0.0".
            int maxVerLen = Math.max(oldVerLen, newVerLen);
            // The first differing segment decides: "1.10.2" against "1.9.5"
            // gives 10 > 9, so the new version is newer. A non-numeric segment such as
            // "1-beta" makes Integer.parseInt throw NumberFormatException, which is caught
            // here and counts as no update.
            try {
                for (int i = 0; i < maxVerLen; ++i) {
                    int newPart = i < newVerLen ? Integer.parseInt(newParts[i]) : 0;
                    int oldPart = i < oldVerLen ? Integer.parseInt(oldParts[i]) : 0;

                    if (newPart > oldPart) {
                        AppLogger.info(TAG,"云端版本号切分数字大于本地版本号，需要升级。当前已安装版本:  "+oldVersion+", 拉到的版本:"+newVersion);
                        return true;
                    }

                    if (newPart < oldPart) {
                        AppLogger.info(TAG,"云端版本号切分数字小于本地版本号，不需要升级。当前已安装版本:  "+oldVersion+", 拉到的版本:"+newVersion);
                        return false;
                    }
                }
            } catch (NumberFormatException e) {
                AppLogger.info(TAG,"版本号无法解析，不需要升级。当前已安装版本:  "+oldVersion+", 拉到的版本:"+newVersion);
                return false;
            }
        }

        // Reached for empty input or when every segment is equal, for example "1.2" against
        // "1.2.0", so equal versions never count as newer.
        return false;
    }

    /**
     * 清除本地保存的更新信息
     */
    public void clearVersionUpdateInfo() {
        AppLogger.info(TAG, "clearVersionUpdateInfo");
        // Time and id values go back to 0, the need flag to false and strings to empty, while
        // KEY_N_S_U_D alone is set to true.
        AppUtils.putCommonPrefLong("key_update_app_last_time", 0L);
        AppUtils.putCommonPrefBoolean("key_update_app_need", false);
        AppUtils.putCommonPrefLong("key_update_app_id", 0L);
        AppUtils.putCommonPrefString("key_update_app_name", "");
        AppUtils.putCommonPrefString("key_update_app_current_version", "");
        AppUtils.putCommonPrefString("key_update_app_new_version", "");
        AppUtils.putCommonPrefString("key_update_app_description", "");
        AppUtils.putCommonPrefString("key_update_app_packname", "");
        AppUtils.putCommonPrefString("key_update_app_file_url", "");
        AppUtils.putCommonPrefString("key_update_app_file_md5", "");
        AppUtils.putCommonPrefString("key_update_app_image", "");
        AppUtils.putCommonPrefString("key_update_app_apk_local", "");
        AppUtils.putCommonPrefBoolean("KEY_N_S_U_D", true);
    }

    /**
     * 是否需要更新：已标记需要更新、MODIFY开关打开，且拉取到的版本号大于当前版本号
     * @return
     *    返回值为true，表示需要更新；返回值为false，表示不需要更新
     */
    public boolean isUpdateRequired() {

        // 如果没有配置更新信息
        if (!AppUtils.getCommonPrefBoolean("key_update_app_need")) {
            // Without the stored need flag, neither the switch nor the versions are checked.
            return false;
        }
        boolean result = false;
        //modify兜底
        if (AppUtils.getCommonPrefInt("KEY_UPDATE_MOdifySwitch")!=0){
            // Runs only when the stored switch is non-zero, and otherwise the result stays false
            // even if a newer version is stored. Installed "2.3.1" against stored "2.4" gives true
            // here.
            result = isNewerVersion(Framework.Defaults.defaultInstance.reader.getVersionName(), getNewVersion());
        }
        return result;
    }

    public String getNewVersion() {
        return AppUtils.getCommonPrefString("key_update_app_new_version");
    }

    public String getPackName() {
        return AppUtils.getCommonPrefString("key_update_app_packname");
    }

    public VersionUpdateModel getUpdateInfo() {
        // Builds a fresh model from preferences on each call, so it reflects the last values
        // written. The KEY_UPDATE_TYPE and time keys are not reset by clearVersionUpdateInfo and
        // keep their old values.
        VersionUpdateModel model = new VersionUpdateModel();
        model.setCurrentVersion(AppUtils.getCommonPrefString("key_update_app_current_version"));
        model.setVersion(AppUtils.getCommonPrefString("key_update_app_new_version"));
        model.setDescription(AppUtils.getCommonPrefString("key_update_app_description"));
        model.setPackName(AppUtils.getCommonPrefString("key_update_app_packname"));
        model.setSrcFileUrl(AppUtils.getCommonPrefString("key_update_app_file_url"));
        model.setSrcFileMd5(AppUtils.getCommonPrefString("key_update_app_file_md5"));
        model.setApkLocalPath(AppUtils.getCommonPrefString("key_update_app_apk_local"));
        //云端拉回的update参数modify信息
        model.setModifySwitch(AppUtils.getCommonPrefInt("KEY_UPDATE_MOdifySwitch"));
        model.setUpdateType(AppUtils.getCommonPrefString("KEY_UPDATE_TYPE"));
        model.setUpdateTimeType(AppUtils.getCommonPrefInt("KEY_UPDATE_TIME_TYPE"));
        model.setUpdateDay(AppUtils.getCommonPrefInt("KEY_UPDATE_DAY"));
        model.setUpdateStartHour(AppUtils.getCommonPrefInt("KEY_UPDATE_HOUR"));
        model.setUpdateEndHour(AppUtils.getCommonPrefInt("KEY_UPDATE_HOUR_END"));
        model.setUpdateStartMinute(AppUtils.getCommonPrefInt("KEY_UPDATE_MINUTE"));
        model.setUpdateEndMinute(AppUtils.getCommonPrefInt("KEY_UPDATE_MINUTEEND"));
        return model;
    }
}
