/*
 * Parses JSON configuration payloads of several numbered kinds (104, 105, 140, 147, 151, 162),
 * each holding a Version and a Data.Configs array of named items. Each top-level parse method
 * saves the Version under its kind number in LocalStore, then walks the items by Name and stores
 * what it extracts in LocalStore preferences. parseBaseSettings hands ConfigSync and
 * SetPriorityList items to parseNgnPolicyUpdate and parseSetList. Results leave through
 * preferences, a Bundle, the NgnService SPA cache and three LiveData flags. Parse errors are
 * caught inside each parse method, end the walk over the remaining items and do not reach the
 * caller; SingletonHolder offers one shared instance.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import antivirus.config.ProtectionItem;
import antivirus.config.ProtectionSettings;
import app.log.AppLogger;
import org.json.JSONArray;
import org.json.JSONObject;
import app.auth2.HighAvailService;
import enums.LocalStore;

public class StrategyConfigParser {

    /**
     * parseSetList posts true here when the newly saved priority list text differs from the stored
     * one, and false when it is the same.
     */
    public MutableLiveData<Boolean> setPriorityChanged = new MutableLiveData();

    /**
     * 请求配置完成通知
     */
    public MutableLiveData<Boolean> requestDone = new MutableLiveData();

    /**
     * spa配置接口返回并解析完成
     */
    public MutableLiveData<Boolean> spaEnabled = new MutableLiveData();

    /**
     * postValue hands each value to the main thread asynchronously, so observers see these initial
     * false values after construction, not during it. A value posted before that delivery replaces
     * the false.
     */
    public StrategyConfigParser() {
        setPriorityChanged.postValue(false);
        requestDone.postValue(false);
        spaEnabled.postValue(false);
    }

    /**
     * Handles kind 104. QMUUpdateType items with Details.TimeType go to saveUpdateSchedule,
     * ConfigSync to parseNgnPolicyUpdate and SetPriorityList to parseSetList; other names are
     * skipped. The version is saved even when Configs is empty.
     */
    public final void parseBaseSettings(final JSONObject multiConfigJson) {
        try {
            AppLogger.info("Main_IOAStrategyConfig", "parseBaseSettingConfig \n " + multiConfigJson);
            int configVersion = multiConfigJson.getInt("Version");
            LocalStore.Holder.INSTANCE.saveVersion("104", configVersion);
            JSONObject dataObject = multiConfigJson.getJSONObject("Data");
            JSONArray configs = dataObject.getJSONArray("Configs");
            // getJSONArray throws rather than returning null when Configs is missing, so that case
            // ends in the catch after the version has been saved.
            if (configs != null) {
                int length = configs.length();
                if (length <= 0) {
                    return;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject oneItem = configs.getJSONObject(i);
                    if (oneItem.has("Name")) {
                        String itemName = oneItem.getString("Name");
                        if (TextUtils.equals(itemName, "QMUUpdateType")) {
                            int modifySwitch = oneItem.getInt("Modify");
                            String updateType = oneItem.getString("Value");
                            if (oneItem.has("Details")) {
                                JSONObject detailsJson = oneItem.getJSONObject("Details");
                                // Once TimeType is present, Day, Hour, HourEnd, Minute and
                                // MinuteEnd must all be present too. A missing one makes getInt
                                // throw, nothing is saved, and the catch also skips every later
                                // item.
                                if (detailsJson.has("TimeType")) {
                                    int timeType = detailsJson.getInt("TimeType");
                                    int day = detailsJson.getInt("Day");
                                    int hour = detailsJson.getInt("Hour");
                                    int hourEnd = detailsJson.getInt("HourEnd");
                                    int minute = detailsJson.getInt("Minute");
                                    int minuteEnd = detailsJson.getInt("MinuteEnd");
                                    saveUpdateSchedule(modifySwitch, updateType, timeType, day, hour,
                                            hourEnd, minute, minuteEnd);
                                }
                            }
                        } else if (TextUtils.equals(itemName, "ConfigSync")) {
                            parseNgnPolicyUpdate(oneItem);
                        } else if (TextUtils.equals(itemName, "SetPriorityList")) {
                            AppLogger.info("Main_IOAStrategyConfig", "parseBaseSettingConfig: SET List 配置策略");
                            parseSetList(oneItem);
                        }
                    }
                }
            }
        }catch (Throwable e) {
        }
    }

    //104
    public void saveUpdateSchedule(int modifySwitch, String updateType, int timeType,
                                   int day, int hour, int hourEnd, int minute, int minuteEnd) {
        // Writes the eight schedule values one key at a time. The key strings, letter case
        // included, must match exactly what readers of LocalStore use.
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_MOdifySwitch", modifySwitch);
        LocalStore.Holder.INSTANCE.prefs.putString("KEY_UPDATE_TYPE", updateType);
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_TIME_TYPE", timeType);
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_DAY", day);
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_HOUR", hour);
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_HOUR_END", hourEnd);
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_MINUTE", minute);
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_UPDATE_MINUTEEND", minuteEnd);
    }

    //105
    public final void parseUpdateVersion(JSONObject multiConfigJson) {
        // Handles kind 105. Only the first Update_Version_Android item whose Details has FullUrl
        // or Url is saved, and then the method returns. A missing FullUrl, FullMd5, Url or Md5
        // becomes "", but Details.Version is required.
        try {
            int configVersion = multiConfigJson.getInt("Version");
            LocalStore.Holder.INSTANCE.saveVersion("105", configVersion);
            JSONObject dataObject = multiConfigJson.getJSONObject("Data");
            JSONArray configs = dataObject.getJSONArray("Configs");
            if (configs != null && configs.length() > 0) {
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject oneItem = configs.getJSONObject(i);
                    if (oneItem.has("Name")) {
                        String itemName = oneItem.getString("Name");
                        if (!TextUtils.equals(itemName, "Update_Version_Android")) {
                            continue;
                        }
                        if (!oneItem.has("Details")) {
                            continue;
                        }
                        JSONObject detailsJson = oneItem.getJSONObject("Details");
                        if (detailsJson.has("FullUrl") || detailsJson.has("Url")) {
                            String fullUrl = "";
                            if (detailsJson.has("FullUrl")) {
                                fullUrl = detailsJson.getString("FullUrl");
                            }
                            String fullMd5 = "";
                            if (detailsJson.has("FullMd5")) {
                                fullMd5 = detailsJson.getString("FullMd5");
                            }
                            String url = "";
                            if (detailsJson.has("Url")) {
                                url = detailsJson.getString("Url");
                            }
                            String md5 = "";
                            if (detailsJson.has("Md5")) {
                                md5 = detailsJson.getString("Md5");
                            }
                            String versionCode = detailsJson.getString("Version");
                            // A non-empty url not starting with "http" is treated as relative and
                            // prefixed with the first DownLoadSvr entry. For example, with servers
                            // [A, B], "/pkg.apk" becomes A + "/pkg.apk". With no servers it is
                            // saved unchanged. The server list is copied while holding
                            // HighAvailService.cacheLock.
                            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                                //合成到完整url
                                List<String> urls = new ArrayList<String>();
                                synchronized (HighAvailService.cacheLock) {
                                    List<String> downLoadSvr = HighAvailService.serverUrlCache.get("DownLoadSvr");
                                    if (downLoadSvr != null) {
                                        urls.addAll(downLoadSvr);
                                    }
                                }
                                if (urls.size() > 0) {
                                    List<String> clone = new ArrayList<String>();
                                    synchronized (HighAvailService.cacheLock) {
                                        List<String> downLoadSvr = HighAvailService.serverUrlCache.get("DownLoadSvr");
                                        if (downLoadSvr != null) {
                                            clone.addAll(downLoadSvr);
                                        }
                                    }
                                    url = clone.get(0) + url;
                                }
                            }
                            // The full-package URL gets the same prefixing, independently of url.
                            if (!TextUtils.isEmpty(fullUrl) && !fullUrl.startsWith("http")) {
                                //合成到完整url
                                List<String> urls = new ArrayList<String>();
                                synchronized (HighAvailService.cacheLock) {
                                    List<String> downLoadSvr = HighAvailService.serverUrlCache.get("DownLoadSvr");
                                    if (downLoadSvr != null) {
                                        urls.addAll(downLoadSvr);
                                    }
                                }
                                if (urls.size() > 0) {
                                    List<String> clone = new ArrayList<String>();
                                    synchronized (HighAvailService.cacheLock) {
                                        List<String> downLoadSvr = HighAvailService.serverUrlCache.get("DownLoadSvr");
                                        if (downLoadSvr != null) {
                                            clone.addAll(downLoadSvr);
                                        }
                                    }
                                    fullUrl = clone.get(0) + fullUrl;
                                }
                            }
                            saveUpdateAppInfo(fullUrl, fullMd5, url, md5, versionCode);
                            return;
                        }
                    }
                }
            }
        }catch (Throwable e1) {
        }
    }

    /**
     * Stores the five update fields under fixed keys. Empty strings are written too.
     */
    public final void saveUpdateAppInfo(String fullUrl, String fullMd5, String url, String md5, String versionCode) {
        LocalStore.Holder.INSTANCE.prefs.putString("key_update_app_full_file_url", fullUrl);
        LocalStore.Holder.INSTANCE.prefs.putString("key_update_app_full_file_md5", fullMd5);
        LocalStore.Holder.INSTANCE.prefs.putString("key_update_app_file_url", url);
        LocalStore.Holder.INSTANCE.prefs.putString("key_update_app_file_md5", md5);
        LocalStore.Holder.INSTANCE.prefs.putString("key_update_app_new_version", versionCode);
    }

    //140
    public final void parseCompliance(JSONObject multiConfigJson, Bundle resultBundle) {
        // Created before the try, so whatever was filled in before an error still goes into
        // resultBundle at the end.
        ProtectionSettings bean = new ProtectionSettings();
        try {
            AppLogger.info("Main_IOAStrategyConfig", "parseComplianceConfig json = " + multiConfigJson.toString());
            int configVersion = multiConfigJson.getInt("Version");
            LocalStore.Holder.INSTANCE.saveVersion("140", configVersion);
            // The raw payload is stored under "140_config" before any item is parsed, so it is
            // kept even if parsing fails later.
            LocalStore.Holder.INSTANCE.prefs.putString("140_config", multiConfigJson.toString());
            JSONObject dataObject = multiConfigJson.getJSONObject("Data");
            JSONArray configs = dataObject.getJSONArray("Configs");
            if (configs != null) {
                int length = configs.length();
                if (length <= 0) {
                    return;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject oneItem = configs.getJSONObject(i);
                    if (oneItem.has("Name")) {
                        String itemName = oneItem.getString("Name");
                        // An item needs both Name and Enable. It is attached to the settings only
                        // if it also has Details and one of the four known names. A repeated name
                        // replaces the earlier item in its field.
                        if (oneItem.has("Enable")) {
                            int isEnable = oneItem.getInt("Enable");
                            String guid = "";
                            if (oneItem.has("GUID")) {
                                guid = oneItem.getString("GUID");
                            }
                            ProtectionItem item = new ProtectionItem();
                            item.mName = itemName;
                            item.mEnable = isEnable;
                            item.mGuid = guid;
                            if (oneItem.has("Details")) {
                                JSONObject detailsJson = oneItem.getJSONObject("Details");
                                if (TextUtils.equals(itemName, "Mobile_SystemProtection")) {
                                    // The item is attached before its Operation is parsed, so a
                                    // failure in parseOperationInfo still leaves the item in the
                                    // settings, though the catch then skips later items.
                                    bean.mSystemProtection = item;
                                    if (detailsJson.has("Operation")) {
                                        JSONObject oJson = detailsJson.getJSONObject("Operation");
                                        item.parseOperationInfo(oJson);
                                    }
                                }
                                if (TextUtils.equals(itemName, "Mobile_NetworkProtection")) {
                                    bean.mNetworkProtection = item;
                                    if (detailsJson.has("Operation")) {
                                        JSONObject oJson = detailsJson.getJSONObject("Operation");
                                        item.parseOperationInfo(oJson);
                                    }
                                }
                                if (TextUtils.equals(itemName, "Mobile_AVProtection")) {
                                    bean.mAVProtection = item;
                                    if (detailsJson.has("Operation")) {
                                        JSONObject oJson = detailsJson.getJSONObject("Operation");
                                        item.parseOperationInfo(oJson);
                                    }
                                }
                                if (TextUtils.equals(itemName, "Mobile_AppSafe")) {
                                    bean.mAppSafeProtection = item;
                                    // Mobile_AppSafe reads an items array instead of an Operation
                                    // object.
                                    if (detailsJson.has("items")) {
                                        JSONArray oJson = detailsJson.getJSONArray("items");
                                        item.parseItems(oJson);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Throwable e) {
        }
        // Runs whether or not parsing succeeded. When the first step fails, the key holds an empty
        // ProtectionSettings.
        resultBundle.putSerializable("ComplianceConfig", bean);
    }

    // nac配置
    public final void parseNacConfig(JSONObject multiConfigJson) {
        // Handles kind 147. Every item must have a Details object: getJSONObject throws otherwise,
        // and the remaining items are skipped. Only items whose Details.Method equals "3" carry
        // NAC settings.
        try {
            int version = multiConfigJson.getInt("Version");
            LocalStore.Holder.INSTANCE.saveVersion("147", version);
            JSONObject dataObject = multiConfigJson.getJSONObject("Data");
            JSONArray configs = dataObject.getJSONArray("Configs");
            if (configs != null && configs.length() > 0) {
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject item = configs.getJSONObject(i);
                    JSONObject details = item.getJSONObject("Details");
                    if (details.has("Method") && TextUtils.equals(details.getString("Method"), "3")) {
                        JSONObject nacDetails = details.getJSONObject("NACDetails");
                        String ssid = nacDetails.getString("WifiSsid");
                        String enable = nacDetails.getString("WifiEnable");
                        String certUrl = nacDetails.getString("CertUrl");
                        // The cert URL, Wi-Fi enable value and SSID are all read before any is
                        // saved, so a missing one saves none of the three. Several matching items
                        // each save again, in order.
                        LocalStore store = LocalStore.Holder.INSTANCE;
                        store.saveCertUrl(certUrl);
                        store.saveWifiEnable(enable);
                        store.saveWifiSsid(ssid);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * NGN 策略相关配置解析
     * @param oneItem JSON
     */
    public final void parseNgnPolicyUpdate(JSONObject oneItem) {
        // Modify, Value and ValueType are required, because a missing one throws and nothing is
        // stored; only SyncIntervalMin is saved. Items without Details or SyncIntervalMin return
        // quietly. This method catches Exception, not Throwable.
        try {
            int modifySwitch = oneItem.getInt("Modify");
            String value = oneItem.getString("Value");
            String valueType = oneItem.getString("ValueType");
            if (!oneItem.has("Details")) {
                return;
            }
            JSONObject detailsJson = oneItem.getJSONObject("Details");
            if (!detailsJson.has("SyncIntervalMin")) {
                return;
            }
            int intervalMin = detailsJson.getInt("SyncIntervalMin");
            AppLogger.info("Main_IOAStrategyConfig", "parseNGNPolicyUpdateConfig  intervalMin = " + intervalMin
                    + ", modifySwitch = " + modifySwitch + ", value = " + value  + ", valueType = " + valueType);
            LocalStore.Holder.INSTANCE.prefs.putInt("KEY_NGN_POLICY_UPDATE_INTERVAL_MIN", intervalMin);
        } catch (Exception e) {

        }
    }

    /**
     * Saves the SET priority list and reports through setPriorityChanged whether it differs from
     * the stored one. Modify, Value, ValueType and PriorityList are required even when the list is
     * disabled.
     */
    public final void parseSetList(JSONObject oneItem) {
        try {
            int modifySwitch = oneItem.getInt("Modify");
            String value = oneItem.getString("Value");
            String valueType = oneItem.getString("ValueType");
            if (!oneItem.has("Details")) {
                return;
            }
            JSONObject detailsJson = oneItem.getJSONObject("Details");
            if (!detailsJson.has("PriorityList")) {
                return;
            }

            // optInt gives 0 when Enable is absent, which counts as disabled.
            int enable = detailsJson.optInt("Enable");

            JSONArray priorityListArray = detailsJson.getJSONArray("PriorityList");

            AppLogger.info("Main_IOAStrategyConfig", "parseSetListConfig  detailsJson = " + detailsJson
                    + ", modifySwitch = " + modifySwitch + ", value = " + value  + ", valueType = " + valueType
                    + ", enable = " + enable);

            //读取之前的setId优先级配置
            String oldSetPriorityListData = LocalStore.Holder.INSTANCE.prefs.getString("key_set_priority_list_data", "");

            //保存set id优先级
            String newSaveSetPriorityListData = "";
            // A disabled list is stored as "", so turning the feature off counts as a change from
            // a stored list.
            if(enable == 1){
                newSaveSetPriorityListData = priorityListArray.toString();
            }
            // The old value was read above, before this write, so the comparison below sees the
            // previous setting.
            LocalStore.Holder.INSTANCE.prefs.putString("key_set_priority_list_data", newSaveSetPriorityListData);

            //与之前的配置做比较
            boolean isSetListChange = true;//默认变化
            // Worked cases: stored "[1,2]" and now disabled gives "" against "[1,2]", so true is
            // posted. Disabled twice gives "" against "", so false is posted. The same enabled
            // array text twice also posts false.
            if(TextUtils.equals(oldSetPriorityListData, newSaveSetPriorityListData)){//相同为未变化
                isSetListChange = false;
            }

            AppLogger.info("Main_IOAStrategyConfig", "parseSetListConfig SetId优先级配置变化：isSetListChange = " + isSetListChange );
            setPriorityChanged.postValue(isSetListChange);
        } catch (Exception e) {

        }

    }

    /**
     * 策略解析状态回复
     * @param retCode 返回码
     * @param msg 返回消息
     * @param callback 回调
     */
    public final void sendRequestResult(int retCode, String msg, final NgnService.ResultCallback callback) {
        // The result is passed in a Bundle under request_result and ret_msg. requestDone is posted
        // before callback.onResult runs, but observers receive it later on the main thread, so
        // they may run after the callback returns.
        AppLogger.info("Main_IOAStrategyConfig", "sendRequestResult: retCode = " + retCode + ", retMsg = " + msg);
        Bundle bundle = new Bundle();
        bundle.putInt("request_result", retCode);
        bundle.putString("ret_msg", msg);
        requestDone.postValue(true);
        callback.onResult(bundle);
    }

    /**
     * SPA配置解析
     * @param multiConfigJson JSON
     */
    public final void parseSpa(JSONObject multiConfigJson) {
        // Handles kind 151. BusinessName is read before the version is saved, so a payload without
        // it saves nothing and only logs the error. Errors here are logged with their stack trace.
        AppLogger.info("Main_IOAStrategyConfig", "parseSpaConfig: SPA配置解析");
        try {
            int configVersion = multiConfigJson.getInt("Version");
            String configName = multiConfigJson.getString("BusinessName");
            LocalStore.Holder.INSTANCE.saveVersion("151", configVersion);
            JSONObject dataObject = multiConfigJson.getJSONObject("Data");
            JSONArray configs = dataObject.getJSONArray("Configs");
            if (configs != null) {
                int length = configs.length();
                if (length <= 0) {
                    AppLogger.info("Main_IOAStrategyConfig", "parseSpaConfig config is null");
                    return;
                }

                for (int i = 0; i < length; i++) {
                    JSONObject oneItem = configs.getJSONObject(i);
                    if (!oneItem.has("Name")) {
                        continue;
                    }
                    String itemName = oneItem.getString("Name");
                    if (!oneItem.has("Details")) {
                        AppLogger.info("Main_IOAStrategyConfig", "parseSpaConfig Details is not exists");
                        continue;
                    }
                    // 获取SPA配置信息
                    JSONObject detailsJson = oneItem.getJSONObject("Details");
                    // optString gives "" for a missing key. Each flag is true only for "1" in any
                    // letter case, so absent flags are passed as false.
                    String spaFwknopEnadble = detailsJson.optString("SPAFwknopEnable");
                    String udpKnockEnable = detailsJson.optString("UDPKnockEnable");
                    String tcpKnockEnable = detailsJson.optString("TCPKnockEnable");
                    String icmpKnockEnable = detailsJson.optString("ICMPKnockEnable");

                    // 缓存配置到本地
                    NgnService.NgnHolder.instance.cacheConfig(
                            "1".equalsIgnoreCase(spaFwknopEnadble),
                            "1".equalsIgnoreCase(udpKnockEnable),
                            "1".equalsIgnoreCase(tcpKnockEnable),
                            "1".equalsIgnoreCase(icmpKnockEnable));
                    // cacheConfig runs once for each item with Name and Details, in order, and
                    // each run posts true here.
                    spaEnabled.postValue(true);
                }
            }
        }catch (Throwable e) {
            AppLogger.error("Main_IOAStrategyConfig", "parseSpaConfig error: " + Log.getStackTraceString(e));
        }
    }

    /**
     * NGN 登录相关配置(162)
     * @param multiConfigJson JSON 配置信息
     */
    public final void parseNgnLogin(JSONObject multiConfigJson) {
        // Handles kind 162 with the same version and item rules as parseSpa, but its error log
        // keeps only the exception message.
        AppLogger.info("Main_IOAStrategyConfig", "parseNGNLoginConfig: NGN 登解析，包括OTP 开发字段");
        try {
            int configVersion = multiConfigJson.getInt("Version");
            String configName = multiConfigJson.getString("BusinessName");
            LocalStore.Holder.INSTANCE.saveVersion("162", configVersion);
            JSONObject dataObject = multiConfigJson.getJSONObject("Data");
            JSONArray configs = dataObject.getJSONArray("Configs");
            if (configs != null) {
                int length = configs.length();
                if (length <= 0) {
                    AppLogger.info("Main_IOAStrategyConfig", "parseNGNLoginConfig config is null");
                    return;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject oneItem = configs.getJSONObject(i);
                    if (!oneItem.has("Name")) {
                        continue;
                    }
                    String itemName = oneItem.getString("Name");

                    if (!oneItem.has("Details")) {
                        AppLogger.info("Main_IOAStrategyConfig", "parseNGNLoginConfig Details is not exists");
                        continue;
                    }
                    // 获取策略配置信息
                    JSONObject detailsJson = oneItem.getJSONObject("Details");

                    // True only for the exact string "1"; an absent or any other value stores
                    // false. Each item writes the same key, so the last item with Details decides
                    // the stored value.
                    boolean iamLogoutSwitch = TextUtils.equals("1", detailsJson.optString("IamLogoutSwitch"));      // 162接口中
                    LocalStore.Holder.INSTANCE.prefs.putBoolean("key_clear_iam_login_config", iamLogoutSwitch);

                }
            }
        }catch (Throwable e) {
            AppLogger.error("Main_IOAStrategyConfig", " error parseNGNLoginConfig " + e.getMessage());

        }
    }

    /**
     * Interface fields are implicitly public static final, so the single instance is created when
     * the interface is first initialized. The JVM does that once, under its class-initialization
     * lock.
     */
    public interface SingletonHolder {
        StrategyConfigParser instance = new StrategyConfigParser();
    }

}
