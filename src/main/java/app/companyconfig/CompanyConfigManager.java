/*
 * Keeps the company-wide configuration fetched from the server and refreshes it on a ten-minute
 * cycle driven by a main-looper handler. scheduleConfigUpdate queues message 1001. When it fires
 * and the stored config is at least ten minutes old, a request goes to the short-connection
 * servers and handleConfigResponse checks the reply. DoubleCheckCallback then confirms the new
 * servers with a second request before the config is saved and loaded into the static serverConfig
 * map. Results reach callers through ConfigResultNotifier posted to the same handler, and
 * ConfigUpdateCallback queues the next cycle. The remaining methods read serverConfig to list
 * server sets and to pick and keep the current set in currentSetItem.
 */
package app.companyconfig;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tencent.tmf.android.api.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.auth.LoginView;
import app.codec.JsonUtils;
import framework.config.Framework;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.HighAvailService;
import app.log.AppLogger;
import antivirus.config.StatusInfo;
import enums.LocalStore;
import app.log3.TextBuilders;
import app.util2.AppUtils;

public class CompanyConfigManager {
    private static final String TAG = "Main_CompanyConfig";
    /**
     * Set to false when a refresh starts, and to true only when a refresh succeeds and the saved
     * config differs from a non-empty previous one.
     */
    public MutableLiveData<Boolean> configChanged = new MutableLiveData<>();
    /**
     * Mutated in place: getCurrentSetItem and updateSetInfo overwrite its code and message, so
     * callers holding the returned object see later changes.
     */
    public StatusInfo currentSetItem = new StatusInfo();
    // Refreshes the company config once the last update is at least 10 minutes old
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what != 1001) {
                return;
            }
            LocalStore localStore = LocalStore.Holder.INSTANCE;
            boolean hasCompanyConfig = localStore.isCompanyConfigured();
            long updateTime = localStore.prefs.getLong("key_update_company_config_time", 0);
            AppLogger.info("Main_MainDao", "getUpdateConfigTime time = " + updateTime);
            // Without a stored config, or if the last save was under 600000 ms (ten minutes) ago,
            // the check is only re-queued. For example, a save four minutes ago waits another full
            // ten minutes, not six.
            if (!hasCompanyConfig || System.currentTimeMillis() - updateTime < 600000) {
                CompanyConfigManager.this.scheduleConfigUpdate();
                return;
            }
            CompanyConfigManager.this.configChanged.postValue(false);
            // The update callback is wrapped so that handleConfigResponse and the double check run
            // first; it only sees the final bundle and always re-queues the next check.
            ConfigUpdateCallback updateCallback = new ConfigUpdateCallback(CompanyConfigManager.this);
            String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
            ServerUrlManager serverUrlManager = ServerUrlManager.Holder.instance;
            String guid = GuidManager.GuidManagerHolder.instance.getGuid();
            String path = String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", Integer.valueOf(40006003), guid, mid).trim();
            List<String> shortConnSvrUrls = serverUrlManager.getShortConnServers();
            // Prefers the live short-connection server list; if that is empty, falls back to the
            // servers named in the config stored by the last successful refresh.
            List<String> urlList = serverUrlManager.buildUrls(path, shortConnSvrUrls.isEmpty() ? InstanceHolder.instance.getShortUrlsFromDao() : shortConnSvrUrls);
            TextBuilders.logConcatTwo("6003全局配置, 更新配置 requestCompanyConfig mid = ", mid, TAG);
            NgnService.NgnHolder.instance.requestCompanyConfig(urlList, mid, false, new ConfigFetchCallback(CompanyConfigManager.this, updateCallback));
        }
    };
    /**
     * Holds the top-level keys of the last loaded config; it is static, replaced wholesale by
     * loadServerConfig, and read by the set and login-version methods.
     */
    public static Map<String, Object> serverConfig = new HashMap<>();

    /**
     * Private, so the only instance is InstanceHolder.instance.
     */
    private CompanyConfigManager() {
    }

    /**
     * Replaces serverConfig only when json is valid and parses to a map; invalid input or a parse
     * exception leaves the previous contents in place.
     */
    public final void loadServerConfig(String json) {
        Map<String, Object> config;
        try {
            if (AppUtils.isValidJson(json) && (config = JsonUtils.toMap(json)) != null) {
                serverConfig.clear();
                serverConfig.putAll(config);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Never returns null: empty, invalid or unparsable input yields an empty JSONObject.
     */
    public JSONObject parseJson(String rspMsg) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(rspMsg) || !AppUtils.isValidJson(rspMsg)) {
            return json;
        }
        try {
            json = new JSONObject(rspMsg);
            return json;
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * Reads the config saved by DoubleCheckCallback under key_company_config; an empty stored
     * value gives an empty list.
     */
    public List<String> getShortUrlsFromDao() {
        List<String> shortUrlList = new ArrayList<>();
        String configStr = LocalStore.Holder.INSTANCE.getCompanyConfig();
        if (TextUtils.isEmpty(configStr)) {
            return shortUrlList;
        }
        shortUrlList.addAll(getShortUrlsFromConfig(configStr));
        AppLogger.info(TAG, "getShortUrlFromDao url size = " + shortUrlList.size());
        return shortUrlList;
    }

    /**
     * Expects a top-level "Server" value that is itself JSON, whose "ShortConnSvr" value is a JSON
     * array of server objects. A missing or invalid value at any level yields an empty list rather
     * than an exception.
     */
    public final List<String> getShortUrlsFromConfig(String configStr) {
        List<String> shortUrlList = new ArrayList<>();
        Map<String, Object> serverConfig = null;
        Map<String, Object> config = null;
        try {
            if (AppUtils.isValidJson(configStr)) {
                config = JsonUtils.toMap(configStr);
            }
        } catch (Exception e) {
        }
        if (config == null) {
            return shortUrlList;
        }
        Object configServerObj = config.get("Server");
        if (configServerObj != null) {
            try {
                if (!AppUtils.isValidJson(String.valueOf(configServerObj))) {
                    return shortUrlList;
                }
                serverConfig = JsonUtils.toMap(String.valueOf(configServerObj));
            } catch (Exception e2) {
            }
            if (serverConfig != null && !serverConfig.isEmpty()) {
                for (Map.Entry<String, Object> entry : serverConfig.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Only the ShortConnSvr key is used; an invalid value stops the scan with the
                    // list still empty.
                    if (!TextUtils.equals("ShortConnSvr", key)) {
                        continue;
                    } else {
                        AppLogger.info(TAG, "getShortUrlFromConfig  serverKey : value = [ " + key + " : " + value + " ]");
                        if (value == null || !AppUtils.isValidJson(String.valueOf(value))) {
                            AppLogger.info(TAG, "obj is not String  or obj is not json");
                            break;
                        }
                        String urlJson = String.valueOf(value);
                        List<Map<String, Object>> urlObjList = JsonUtils.toMapList(urlJson);
                        if (urlObjList == null) {
                            AppLogger.info(TAG, "urlJson is null.");
                            return shortUrlList;
                        }
                        for (Map<String, Object> urlObj : urlObjList) {
                            Object type = urlObj.get("Type");
                            Object ip = urlObj.get("IP");
                            Object port = urlObj.get("Port");
                            Object proto = urlObj.get("ProtoType");
                            urlObj.get("Location");
                            urlObj.get("IpFilter");
                            urlObj.get("SetId");
                            // ProtoType defaults to https when it is missing or empty.
                            String protoStr = proto != null && !TextUtils.isEmpty(String.valueOf(proto)) ? String.valueOf(proto) : "https";
                            if (ip != null && port != null && !TextUtils.isEmpty(String.valueOf(ip)) && !TextUtils.isEmpty(String.valueOf(port))) {
                                String url = "3".equals(String.valueOf(type)) ? TextBuilders.newBuilderTwo(protoStr, "://").append(String.valueOf(ip)).append(":").append(String.valueOf(port)).toString() : "5".equals(String.valueOf(type)) ? TextBuilders.newBuilderTwo(protoStr, "://").append(String.valueOf(ip)).append(":").append(String.valueOf(port)).toString() : "";
                                String url2 = url.trim();
                                // Keeps first-seen order while dropping duplicates.
                                if (!shortUrlList.contains(url2)) {
                                    shortUrlList.add(url2);
                                }
                            }
                        }
                    }
                }
                return shortUrlList;
            }
            AppLogger.info(TAG, "getShortUrlFromConfig: serverJson is null or size is 0");
        }
        return shortUrlList;
    }

    /**
     * Handles the first reply of a refresh. A non-zero code is reported straight back on the
     * handler. On success, the short servers named in the reply are compared with the ones in use,
     * and a second request is sent to the new servers before anything is saved. Any exception is
     * reported as code 1.
     */
    public static void handleConfigResponse(CompanyConfigManager manager, Bundle data, NgnService.ResultCallback callback) {
        try {
            String response = data.getString("ret_msg");
            int retCode = manager.getRetCodeFromBundle(data);
            boolean hasIntersection = false;
            if (retCode != 0) {
                AppLogger.info(TAG, "6003全局配置, onFinish 失败 bundle = " + data);
                manager.handler.post(new ConfigResultNotifier(manager, retCode, false, callback));
            } else {
                AppLogger.info(TAG, "6003全局配置, onFinish 成功");
                String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
                List<String> shortUrls = manager.getShortUrlsFromConfig(response);
                ServerUrlManager serverUrlManager = ServerUrlManager.Holder.instance;
                String path = String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", Integer.valueOf(40006003), GuidManager.GuidManagerHolder.instance.getGuid(), mid).trim();
                // The double-check request targets the servers from the new config, not the ones
                // currently in use.
                List<String> urlList = serverUrlManager.buildUrls(path, shortUrls);
                List<String> oldShortUrls = serverUrlManager.getShortConnServers();
                // Overlap is only checked when both lists are non-empty, so an empty old or new
                // list counts as a switch. For example, old [a,b] and new [b,c] share b, so there
                // is no switch.
                if (oldShortUrls.size() > 0 && shortUrls.size() > 0) {
                    Iterator<String> it = oldShortUrls.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (shortUrls.contains(it.next())) {
                            hasIntersection = true;
                            break;
                        }
                    }
                }
                boolean switchShortLink = !hasIntersection;
                AppLogger.info(TAG, "6003全局配置, 短连接二次检测 requestCompanyConfig, 新旧ShortConnSvr切换了环境(新旧ip list无交集) ? " + switchShortLink + ", new:" + shortUrls + ", old: " + oldShortUrls + "; 请求url = " + urlList.toString());
                NgnService.NgnHolder.instance.requestCompanyConfig(urlList, mid, switchShortLink, new DoubleCheckCallback(manager, callback, switchShortLink, response, retCode));
            }
        } catch (Exception e) {
            AppLogger.error(TAG, TextBuilders.newBuilder("6003全局配置, onFinish parseConfig err: ").append(Log.getStackTraceString(e)).toString());
            manager.handler.post(new ConfigResultNotifier(manager, 1, false, callback));
        }
    }

    /**
     * Returns 1 when the transport result is 1; otherwise the RetCode inside the ret_msg JSON
     * decides. A missing or unparsable body, or a RetCode that is not an Integer, also gives 1.
     * Example: request_result 0 with body {"RetCode":0} gives 0.
     */
    public final int getRetCodeFromBundle(Bundle bundle) {
        int retCode = bundle.getInt("request_result");
        String responseJson = bundle.getString("ret_msg");
        AppLogger.info(TAG, "getRetCodeFromBundle: retCode = " + retCode + ", retMsg = " + responseJson);
        if (retCode == 1) {
            return retCode;
        }
        Map<String, Object> response = null;
        try {
            if (AppUtils.isValidJson(responseJson)) {
                response = JsonUtils.toMap(responseJson);
            }
        } catch (Exception e) {
            TextBuilders.logException(e, TextBuilders.newBuilder("getRetCodeFromBundle: "), TAG);
        }
        if (response == null || response.isEmpty()) {
            return 1;
        }
        Object retCodeObj = response.get("RetCode");
        int retCode2 = 1;
        if (retCodeObj instanceof Integer) {
            retCode2 = ((Integer) retCodeObj).intValue();
        }
        TextBuilders.logConcatInt("getConfigRetCode end: retCode = ", retCode2, TAG);
        return retCode2;
    }

    /**
     * Removing pending 1001 messages first keeps at most one refresh queued, so repeated calls
     * push the next check back to ten minutes after the latest call.
     */
    public final void scheduleConfigUpdate() {
        this.handler.removeMessages(1001);
        Message msg = this.handler.obtainMessage();
        msg.what = 1001;
        this.handler.sendMessageDelayed(msg, 600000L);
    }

    /**
     * Sets login status 1 when the app version name starts with "106."; otherwise 2 if the loaded
     * config has ServerEndVersion, else 1. It does nothing if the LoginView service is absent, and
     * it must run after loadServerConfig so the map reflects the new config.
     */
    public static void updateLoginVersion(CompanyConfigManager instance) {
        Map<String, Object> map = serverConfig;
        if (map == null) {
            return;
        }
        LoginView loginView = ServiceManager.with(AppUtils.appContext).getService(LoginView.class);
        if (loginView == null) {
            return;
        }
        String curVersionName = Framework.Defaults.defaultInstance.reader.getVersionName();
        AppLogger.info(TAG, "setLoginVersion, curVersionName: " + curVersionName);
        if (curVersionName.startsWith("106.")) {
            AppLogger.info(TAG, "setLoginVersion, 6.x版本");
            loginView.setStatusCode(1);
        } else if (map.containsKey("ServerEndVersion")) {
            AppLogger.info(TAG, "setLoginVersion, 7.0及其以上版本");
            loginView.setStatusCode(2);
        } else {
            AppLogger.info(TAG, "setLoginVersion, 6.x版本");
            loginView.setStatusCode(1);
        }
    }

    /**
     * Parses the nested "Server" value of the loaded config on each call; returns null when it is
     * absent, not valid JSON, or parsing throws.
     */
    public Map<String, Object> getServerConfig() {
        Object configServer = serverConfig.get("Server");
        if (configServer != null) {
            try {
                if (AppUtils.isValidJson(String.valueOf(configServer))) {
                    String serverJson = String.valueOf(configServer);
                    Map<String, Object> config2 = JsonUtils.toMap(serverJson);
                    if (Framework.Defaults.defaultInstance.reader.isDebug() && config2 != null) {
                        for (String key : config2.keySet()) {
                        }
                    }
                    return config2;
                }
                return null;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Builds the server sets from the loaded config's "SetList" array, parsed afresh on each call.
     * Entries whose SetId doesn't parse to a non-zero int are dropped, and SetName goes through
     * String.valueOf, so a missing name becomes "null". Any exception discards partial results and
     * returns an empty list.
     */
    public List<StatusInfo> getSetList() {
        List<StatusInfo> setItemList = new ArrayList<>();
        Object setListTager = serverConfig.get("SetList");
        AppLogger.info(TAG, "getSetList   obj = " + setListTager);
        if (setListTager != null) {
            try {
                if (!AppUtils.isValidJson(String.valueOf(setListTager))) {
                    return setItemList;
                }
                List<Map<String, Object>> setListJson = JsonUtils.toMapList(String.valueOf(setListTager));
                if (setListJson == null) {
                    AppLogger.info(TAG, "setListJson is null. json : " + setListTager);
                    return setItemList;
                }
                for (Map<String, Object> map : setListJson) {
                    Object setId = map.get("SetId");
                    Object setName = map.get("SetName");
                    int setIdValue = 0;
                    try {
                        setIdValue = Integer.parseInt(String.valueOf(setId));
                    } catch (Exception e) {
                    }
                    if (setIdValue != 0) {
                        StatusInfo map2 = new StatusInfo();
                        map2.code = setIdValue;
                        map2.message = String.valueOf(setName);
                        setItemList.add(map2);
                    }
                }
            } catch (Exception e2) {
                setItemList = new ArrayList<>();
            }
            AppLogger.info(TAG, TextBuilders.newBuilder("getSetList: SetList size = ").append(setItemList.size()).toString());
        }
        return setItemList;
    }

    public boolean hasServerConfig() {
        return serverConfig.size() > 0;
    }

    /**
     * Chooses the set in priority order, each candidate checked against getSetList. The order is
     * the in-memory choice, then the id saved under key_set_id_by_user, then HighAvailService's
     * getSetItemFromStrategy result, then the first listed set. The chosen code and message are
     * copied into currentSetItem, which is returned; with nothing valid and an empty set list it
     * is returned unchanged.
     */
    public StatusInfo getCurrentSetItem() {
        StatusInfo statusInfo = this.currentSetItem;
        int currentSetId = statusInfo.code;
        if (currentSetId != 0 && isSetItemValid(statusInfo)) {
            TextBuilders.logConcatInt("getCurrentSetItem setId = ", currentSetId, TAG);
            return this.currentSetItem;
        }
        int localSetId = LocalStore.Holder.INSTANCE.prefs.getInt("key_set_id_by_user", 0);
        StatusInfo userSetItem = findSetItemById(localSetId);
        TextBuilders.logConcatInt("getCurrentSetItem 获取手动设置的 userSetId = ", localSetId, TAG);
        if (localSetId != 0 && isSetItemValid(userSetItem)) {
            StatusInfo statusInfo2 = this.currentSetItem;
            statusInfo2.code = userSetItem.code;
            statusInfo2.message = userSetItem.message;
            return statusInfo2;
        }
        StatusInfo strategySetItem = HighAvailService.Holder.INSTANCE.getSetItemFromStrategy();
        TextBuilders.appendIntAndLog(TextBuilders.newBuilder("getCurrentSetItem strategySetItem setID = "), strategySetItem.code, TAG);
        if (strategySetItem.code != 0 && isSetItemValid(strategySetItem)) {
            StatusInfo statusInfo3 = this.currentSetItem;
            statusInfo3.code = strategySetItem.code;
            statusInfo3.message = strategySetItem.message;
            return statusInfo3;
        }
        List<StatusInfo> setList = getSetList();
        if (setList.size() > 0) {
            // Falls back to the first set with a non-zero id
            for (StatusInfo item : setList) {
                if (item.code != 0) {
                    // updateSetInfo re-validates the item and copies it into currentSetItem.
                    updateSetInfo(item);
                    break;
                }
            }
        }
        TextBuilders.appendIntAndLog(TextBuilders.newBuilder("getCurrentSetItem init Current Set Item : setId = "), this.currentSetItem.code, TAG);
        return this.currentSetItem;
    }

    /**
     * Returns a fresh object copied from the last set whose code matches; with id 0 or no match,
     * it is returned as constructed.
     */
    public StatusInfo findSetItemById(int setId) {
        StatusInfo setItem = new StatusInfo();
        if (setId == 0) {
            return setItem;
        }
        for (StatusInfo item : getSetList()) {
            if (item.code == setId) {
                setItem.code = item.code;
                setItem.message = item.message;
            }
        }
        return setItem;
    }

    /**
     * True only when the item's code appears in the current set list; a null item or code 0 is
     * rejected before the list is parsed.
     */
    public boolean isSetItemValid(StatusInfo setItem) {
        if (setItem == null || setItem.code == 0) {
            AppLogger.info(TAG, "isSetItemValid: item is null or setId = 0");
            return false;
        }
        List<StatusInfo> list = getSetList();
        boolean isContains = false;
        if (list.size() > 0) {
            for (StatusInfo item : list) {
                if (item.code == setItem.code) {
                    isContains = true;
                }
            }
        }
        AppLogger.info(TAG, TextBuilders.newBuilder("isSetItemValid setId = ").append(setItem.code).append(", isContains = ").append(isContains).toString());
        return isContains;
    }

    /**
     * Returns true only when the item is in the set list and its code differs from the current
     * one; in that case currentSetItem is updated in place.
     */
    public boolean updateSetInfo(StatusInfo setItem) {
        if (!isSetItemValid(setItem)) {
            AppLogger.info(TAG, "updateSetInfo: setItem is null or setId = 0");
            return false;
        }
        int setId = setItem.code;
        String setName = setItem.message;
        if (this.currentSetItem.code == setId) {
            AppLogger.info(TAG, "updateSetInfo: currentSetItem not changed. setId =" + setId + ", setName = " + setName);
            return false;
        }
        AppLogger.info(TAG, "updateSetInfo 切换SetID成功: setId = " + setId + ", setName = " + setName);
        StatusInfo statusInfo = this.currentSetItem;
        statusInfo.code = setId;
        statusInfo.message = setName;
        return true;
    }

    /**
     * Interface constant holding the single manager, created when the interface is first
     * initialised.
     */
    public interface InstanceHolder {
        CompanyConfigManager instance = new CompanyConfigManager();
    }
}
