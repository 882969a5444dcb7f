/*
 * Chooses server addresses for the current network and set, then drives device registration and
 * authorization, all on the main thread. Observers for network, company config, set-list strategy
 * and IOA config post messages to a main-looper handler. The handler chains requestClientIp, which
 * stores the "ip" from a reply, then updateServerUrlCache, which filters the configured server
 * URLs by client IP and set id into a shared static cache, then deviceRegisterAndAuth. A pending
 * ResultCallback is answered once by finishCallback, when polling finds the device authorized with
 * a mid or when the retries run out.
 */
package app.auth2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.companyconfig.CompanyConfigManager;
import app.companyconfig.IpAddressUtils;
import app.companyconfig.NgnService;
import app.companyconfig.ServerUrlManager;
import app.auth.LoginView;
import app.auth2.DeviceAuthManager;
import app.log.AppLogger;
import app.ngn.NgnPolicyFetcher;
import app.util2.AppUtils;
import app.codec.JsonUtils;
import enums.LocalStore;
import app.colors.StringRes;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高可用服务逻辑
 */
public class HighAvailService {

    static final String TAG = "Main_HighAvailService";
    /**
     * Bundle keys used both for replies read from NgnService and for results passed on through
     * finishCallback.
     */
    static final String REQUEST_RESULT = "request_result";
    static final String RET_MSG = "ret_msg";

    /**
     * Handler message codes dispatched in handleMessage; MSG_START_HIGH_AVAIL and
     * MSG_COMPANY_CONFIG_CHANGED both lead to startHighAvail.
     */
    static final int MSG_GET_CLIENT_IP = 1001;
    static final int MSG_UPDATE_SERVER_URL = 1002;
    static final int MSG_DEVICE_REGISTER_AUTH = 1003;
    static final int MSG_START_HIGH_AVAIL = 1004;
    static final int MSG_COMPANY_CONFIG_CHANGED = 1005;
    static final int MSG_SET_LIST_STRATEGY_CHANGE = 1006;
    static final int MSG_GET_IOA_CONFIG_IF_NEED = 1007;

    /**
     * Field names read from each entry of a server's JSON address list in filterServerURLList.
     */
    private static final String CONFIG_TYPE = "Type";
    private static final String CONFIG_IP = "IP";
    private static final String CONFIG_PORT = "Port";
    private static final String CONFIG_PROTO_TYPE = "ProtoType";
    private static final String CONFIG_LOCATION = "Location";
    private static final String CONFIG_IP_FILTER = "IpFilter";
    private static final String CONFIG_SET_ID = "SetId";
    /**
     * Only entries with Type 3 or 5 build a URL; any other Type leaves the URL as an empty string.
     */
    private static final int CONFIG_TYPE_3 = 3;
    private static final int CONFIG_TYPE_5 = 5;

    /**
     * Maps a server key to its URL list. Under cacheLock it is replaced as a whole (clear then
     * putAll), and only when a new filtering yields at least one key; getServerURLList reads it
     * under the same lock.
     */
    public static ConcurrentHashMap<String, List<String>> serverUrlCache = new ConcurrentHashMap<>();
    public static final Object cacheLock = new Object();

    /**
     * Caller waiting for the register/auth outcome; finishCallback answers it at most once, then
     * clears it.
     */
    public NgnService.ResultCallback callback;
    /**
     * Set by filterServerURLList from the InternalSvr entries: true when an IP-matching entry has
     * Location "inner".
     */
    public boolean isLocationInner = false;

    /**
     * Private, so the single instance comes from Holder.INSTANCE.
     */
    private HighAvailService() {
    }

    /**
     * 将结果回调给等待方并清空回调
     */
    public static void finishCallback(HighAvailService service, int result, String msg) {
        if (service.callback != null) {
            // Drops any queued authorization poll, because the callback is being answered now.
            service.handler.removeMessages(MSG_GET_IOA_CONFIG_IF_NEED);
            Bundle bundleParam = new Bundle();
            bundleParam.putInt(REQUEST_RESULT, result);
            // The "" + msg concatenation turns a null msg into the text "null".
            bundleParam.putString(RET_MSG, "" + msg);
            service.callback.onResult(bundleParam);
            // Clearing makes the answer one-shot; later calls do nothing until a new callback is
            // set.
            service.callback = null;
        }
    }

    /**
     * Bound to the main looper, so the chained steps run one at a time in queue order on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_CLIENT_IP: {
                    requestClientIp();
                    break;
                }
                case MSG_UPDATE_SERVER_URL: {
                    updateServerUrlCache();
                    break;
                }
                case MSG_DEVICE_REGISTER_AUTH: {
                    deviceRegisterAndAuth();
                    break;
                }
                case MSG_START_HIGH_AVAIL: {
                    startHighAvail();
                    break;
                }
                case MSG_COMPANY_CONFIG_CHANGED: {
                    startHighAvail();
                    break;
                }
                case MSG_SET_LIST_STRATEGY_CHANGE: {
                    AppLogger.info(TAG, "handleMessage: " + "MSG_SET_LIST_STRATEGY_CHANGE");
                    setListStrategyChange();
                    break;
                }
                // Authorization poll. Success needs both authorization and a non-empty mid.
                // Otherwise arg1 counts the retries left: starting at 10, it reposts with 9, 8 … 0
                // every 5 s, and the run at 0 answers with code 1 and the register_or_auth_error
                // text.
                case MSG_GET_IOA_CONFIG_IF_NEED:
                    boolean isAuth = DeviceAuthManager.Holder.INSTANCE.isAuthorized();
                    String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
                    if (isAuth && !TextUtils.isEmpty(mid)) {
                        finishCallback(HighAvailService.this, 0, "");
                    } else {
                        if (msg.arg1 > 0) {
                            Message message = Message.obtain();
                            message.what = MSG_GET_IOA_CONFIG_IF_NEED;
                            message.arg1 = msg.arg1 - 1;
                            sendMessageDelayed(message, 5000L);
                        } else {
                            finishCallback(HighAvailService.this, 1, ContextHolder.context.getString(StringRes.register_or_auth_error));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public Observer<ConnectionState> networkObserver = new Observer<ConnectionState>() {
        @Override
        public void onChanged(ConnectionState state) {
            if (!state.connected) {
                AppLogger.info(TAG, "无网络，不发起6004请求");
                return;
            }
            AppLogger.info(TAG, "网络变化：mStateChangedType（-1为默认值NO_CHANGED） = " + state.stateChangedType);
            // -1 marks no change in connection type, so only real changes restart the address
            // flow, after a 500 ms delay.
            if (state.stateChangedType != -1) {
                Message message = handler.obtainMessage();
                message.what = MSG_START_HIGH_AVAIL;
                handler.sendMessageDelayed(message, 500);
            }
        }
    };

    public Observer<Boolean> companyConfigObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isSuccess) {
            AppLogger.info(TAG, "Company Config onChanged: " + isSuccess);
            // Only a successful config load restarts the flow; false is just logged.
            if (isSuccess) {
                sendWhatMessage(HighAvailService.this, MSG_COMPANY_CONFIG_CHANGED);
            }
        }
    };

    public Observer<Boolean> setListStrategyObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isSuccess) {
            AppLogger.info(TAG, "SetListStrategy  onChanged: " + isSuccess);
            if (isSuccess) {
                // Resets the stored user set choice to 0 before a set is picked again from the new
                // strategy.
                LocalStore.Holder.INSTANCE.prefs.putInt("key_set_id_by_user", 0);
                sendWhatMessage(HighAvailService.this, MSG_SET_LIST_STRATEGY_CHANGE);
            }
        }
    };

    public Observer<Boolean> ioaConfigObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isFinish) {
            AppLogger.info(TAG, "mIOAConfigRequestObserver  isFinish: " + isFinish);
            if (isFinish) {
                Message message = Message.obtain();
                message.what = MSG_GET_IOA_CONFIG_IF_NEED;
                // Starts the authorization poll at once, with 10 retries.
                message.arg1 = 10;// 重试次数
                handler.sendMessage(message);
            }
        }
    };

    public final void updateServerUrlCache() {
        // Client IP stored by requestClientIp. It is empty if none was ever received, and then
        // every entry passes isMatchIPFilter.
        String clientIP = LocalStore.Holder.INSTANCE.prefs.getString("key_high_avail_ip", "");
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        antivirus.config.StatusInfo currentSetItem = companyConfigManager.getCurrentSetItem();
        ConcurrentHashMap<String, List<String>> newCache = filterServerURLList(clientIP, currentSetItem, companyConfigManager.getServerConfig());
        // An empty result leaves the previous cache in place, so an absent or unusable config does
        // not wipe known URLs.
        if (newCache.size() != 0) {
            AppLogger.info(TAG, "匹配业务URL, 高可用IP 解析成功 update cache = " + newCache);
            synchronized (cacheLock) {
                serverUrlCache.clear();
                serverUrlCache.putAll(newCache);
            }
        }
        // Pushes copies of the cached InternalSvr URLs to the login view and the ShortConnSvr URLs
        // to the scan service's whitelist when that service exists.
        ServiceManager.with(ContextHolder.application).getService(LoginView.class).setItems(getServerURLList("InternalSvr"));
        IMTDScanService scanService = ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);
        if (scanService != null) {
            scanService.setWhitelist(getServerURLList("ShortConnSvr"));
        }
        // Continues the chain with registration or authorization on a later turn of the handler.
        Message message = handler.obtainMessage();
        message.what = MSG_DEVICE_REGISTER_AUTH;
        handler.sendMessage(message);
    }

    /**
     * Posts a message carrying only its what code, queued behind any earlier messages on the main
     * thread.
     */
    public static void sendWhatMessage(HighAvailService service, int what) {
        Message msg = service.handler.obtainMessage();
        msg.what = what;
        service.handler.sendMessage(msg);
    }

    private void setListStrategyChange() {
        AppLogger.info(TAG, "setListStrategyChange: ");
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        // The first valid set from the stored priority list is used. If none is valid, the first
        // entry of the config's set list is used instead. If that list is empty, the empty item
        // goes on to changeSetId.
        antivirus.config.StatusInfo setItem = getSetItemFromStrategy();
        if (!isSetValid(setItem)) {
            List<antivirus.config.StatusInfo> setList = companyConfigManager.getSetList();
            AppLogger.info(TAG, "setListStrategyChange: strategy setId is null. ChangeSet from set List.");
            if (setList.size() > 0) {
                setItem = setList.get(0);
            }
        }
        AppLogger.info(TAG, "setListStrategyChange end: " + "setId = " + setItem.code + ", name = " + setItem.message);
        changeSetId(setItem);
    }

    public boolean isSetValid(antivirus.config.StatusInfo item) {
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        return companyConfigManager.isSetItemValid(item);
    }

    public antivirus.config.StatusInfo getCurrentSetItem() {
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        return companyConfigManager.getCurrentSetItem();
    }

    /**
     * Walks the stored JSON array of set ids in order and returns a new item holding the code and
     * message of the first valid set. For example, "[3,7]" with 3 invalid and 7 valid gives set 7.
     * It returns an empty StatusInfo when the string is empty, no id is valid, or parsing throws.
     */
    public antivirus.config.StatusInfo getSetItemFromStrategy() {
        antivirus.config.StatusInfo setItem = new antivirus.config.StatusInfo();
        try {
            String priorityStr = LocalStore.Holder.INSTANCE.prefs.getString("key_set_priority_list_data", "");
            AppLogger.info(TAG, "getSetItemFromStrategy priorityStr = " + priorityStr);
            if (TextUtils.isEmpty(priorityStr)) {
                return setItem;
            }
            JSONArray setsArray = new JSONArray(priorityStr);
            int setSize = setsArray.length();
            for (int i = 0; i < setSize; i++) {
                int setId = setsArray.getInt(i);
                CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
                antivirus.config.StatusInfo statusInfo = companyConfigManager.findSetItemById(setId);
                boolean isValid = isSetValid(statusInfo);
                AppLogger.info(TAG, "getSetItemFromStrategy setId = " + setId + ", isValid = " + isValid);
                if (isValid) {
                    setItem.code = statusInfo.code;
                    setItem.message = statusInfo.message;
                    return setItem;
                }
            }
        } catch (Exception e) {
            AppLogger.info(TAG, "getSetItemFromStrategy exception : " + e.getMessage());
        }
        return setItem;
    }

    public void changeSetId(antivirus.config.StatusInfo setItem) {
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        boolean isUpdateSuccess = companyConfigManager.updateSetInfo(setItem);
        AppLogger.info(TAG, "changeSetId updateSuccess = " + isUpdateSuccess);
        // Stops when the config manager rejects the set. Otherwise the URLs are rebuilt, which
        // also queues registration/auth, and the login view's loading state is turned off.
        if (!isUpdateSuccess) {
            return;
        }
        AppLogger.info(TAG, "changeSetId begin");
        updateServerUrlCache();
        LoginView loginView = ServiceManager.with(ContextHolder.application).getService(LoginView.class);
        loginView.setLoading(false);
        AppLogger.info(TAG, "changeSetId end");
    }

    /**
     * 业务请求地址过滤IP匹配
     */
    ConcurrentHashMap<String, List<String>> filterServerURLList(String clientIP, antivirus.config.StatusInfo setItem,
            Map<String, Object> serverJson) {
        // Builds a new map rather than editing the cache. Every key of serverJson appears in it: a
        // value that is null, not valid JSON, or not a list of objects maps to an empty list.
        ConcurrentHashMap<String, List<String>> finalURLMap = new ConcurrentHashMap<>();
        if (serverJson == null) {
            AppLogger.info(TAG, "匹配业务URL, 高可用IP serverJson is null");
            return finalURLMap;
        }
        for (Map.Entry<String, Object> entry : serverJson.entrySet()) {
            List<String> urlList = new ArrayList<>();
            String serverKey = entry.getKey();
            Object objValue = entry.getValue();
            AppLogger.info(TAG, "filterServerURLList  serverKey : value = [ " + serverKey + " : " + objValue + " ]");
            if (objValue == null || !AppUtils.isValidJson(String.valueOf(objValue))) {
                AppLogger.info(TAG, "匹配业务URL, 高可用IP obj is not String  or obj is not json. serverKey = " + serverKey + " objValue = " + objValue);
                finalURLMap.put(serverKey, urlList);
                continue;
            }
            List<Map<String, Object>> urlJson = JsonUtils.toMapList(String.valueOf(objValue));
            if (urlJson == null) {
                AppLogger.info(TAG, "urlJson is null. serverKey = " + serverKey);
                finalURLMap.put(serverKey, urlList);
                continue;
            }
            // Kept local and copied to the field only for the InternalSvr key, so other keys never
            // change isLocationInner.
            boolean isLocationInner = false;
            for (Map<String, Object> entryURL : urlJson) {
                Object type = entryURL.get(CONFIG_TYPE);
                Object ip = entryURL.get(CONFIG_IP);
                Object port = entryURL.get(CONFIG_PORT);
                Object protoType = entryURL.get(CONFIG_PROTO_TYPE);
                Object location = entryURL.get(CONFIG_LOCATION);
                Object ipFilter = entryURL.get(CONFIG_IP_FILTER);
                Object setId = entryURL.get(CONFIG_SET_ID);
                // Protocol defaults to https when ProtoType is absent or empty.
                protoType = protoType != null && !TextUtils.isEmpty(String.valueOf(protoType)) ? String.valueOf(protoType) : "https";
                // String.valueOf(null) is "null", not empty, so this skips only entries whose IP
                // or Port is an empty string.
                if (TextUtils.isEmpty(String.valueOf(ip)) || TextUtils.isEmpty(String.valueOf(port))) {
                    continue;
                }

                // A missing or non-numeric SetId stays 0, which matches any set.
                int _setId = 0;
                try {
                    _setId = Integer.parseInt(String.valueOf(setId));
                } catch (Exception e) {
                    AppLogger.info(TAG, "匹配业务URL, 高可用IP filterServerURLList  parseException :" + e);
                }
                // 判断setId
                if (_setId != 0 && setItem.code != 0 && setItem.code != _setId) {
                    AppLogger.info(TAG, "filterServerURLList: set id not match. " +
                            "currentSetItem setId = " + setItem.code +
                            ", setId = " + _setId);
                    continue;
                }

                String url = "";
                if (String.valueOf(CONFIG_TYPE_3).equals(String.valueOf(type))) {
                    url = new StringBuilder().append(protoType).append("://").append(String.valueOf(ip)).append(":").append(String.valueOf(port)).toString();
                } else if (String.valueOf(CONFIG_TYPE_5).equals(String.valueOf(type))) {
                    url = new StringBuilder().append(protoType).append("://").append(String.valueOf(ip)).append(":").append(String.valueOf(port)).toString();
                }
                url = url.trim();
                // A null IpFilter matches every client.
                boolean isIPMatch = isMatchIPFilter(clientIP, (String) ipFilter);
                // Skips repeated URLs but keeps the first one's position, so list order follows
                // the config order.
                if (!urlList.contains(url) && isIPMatch) {//去重
                    urlList.add(url);
                }
                //判断内外网 Start
                AppLogger.info(TAG, "ServerKey的IPFilter匹配 serverKey = " + serverKey + " isMatchIPFilter = " + isIPMatch);
                // Inner/outer is judged only from InternalSvr entries that passed the IP filter.
                // One "inner" entry is enough, even if the set-id check or duplicate removal
                // dropped others.
                if ("InternalSvr".equalsIgnoreCase(serverKey) && isIPMatch) {
                    String _location = String.valueOf(location);
                    AppLogger.info(TAG, "inner or outer judge: 登录地址在IPFiler匹配后, location = " + _location);
                    if ("inner".equalsIgnoreCase(_location)) {
                        isLocationInner = true;
                    }
                }
                //判断内外网 End
            }
            finalURLMap.put(serverKey, urlList);
            if ("InternalSvr".equalsIgnoreCase(serverKey)) {
                this.isLocationInner = isLocationInner;
            }
            AppLogger.info(TAG, "serverKey = " + serverKey + ", urlList = " + urlList + " isLocationInner = " + isLocationInner);
        }
        return finalURLMap;
    }

    /**
     * Returns a copy taken under cacheLock, so callers can keep it while the cache is replaced; an
     * unknown key gives an empty list.
     */
    private List<String> getServerURLList(String key) {
        ArrayList<String> serverList = new ArrayList<>();
        synchronized (cacheLock) {
            List<String> tmpList = serverUrlCache.get(key);
            if (tmpList != null) {
                serverList.addAll(tmpList);
            }
        }
        return serverList;
    }

    public final long ipToLong(String ipAddress) {
        long result;
        String[] ipAddressInArray = ipAddress.split("\\.");
        long ip1 = Integer.parseInt(ipAddressInArray[0]);
        long ip2 = Integer.parseInt(ipAddressInArray[1]);
        long ip3 = Integer.parseInt(ipAddressInArray[2]);
        long ip4 = Integer.parseInt(ipAddressInArray[3]);
        result = ip1 * 256 * 256 * 256 + ip2 * 256 * 256 + ip3 * 256 + ip4;
        return result;
    }

    public final boolean isInner(long clientIP, long begin, long end) {
        AppLogger.info(TAG, "isInner() called with: clientIP = [" + clientIP + "], begin = [" + begin + "], end = [" + end + "]");
        // Both range ends are inclusive.
        return clientIP >= begin && clientIP <= end;
    }

    public boolean isMatchIPFilter(String clientIP, String ipFilter) {
        AppLogger.info(TAG, "isMatchIPFilter: clientIp = " + clientIP + ", ipFilter = " + ipFilter);
        boolean isMatch = true;
        if (!TextUtils.isEmpty(clientIP) && !TextUtils.isEmpty(ipFilter)) {
            // 客户端IP非IPv4时不做过滤
            if (!IpAddressUtils.isIpv4(clientIP)) {
                return true;
            }
            try {
                String[] filterArray;
                filterArray = ipFilter.split(",");
                boolean isRangeMatch = true;
                for (String filter : filterArray) {
                    String[] ipPair = filter.split("~");
                    // Parts without "~" are skipped; with several "~", the first and last
                    // addresses form the range.
                    if (ipPair.length > 1) {
                        String ipFilterBegin = ipPair[0];
                        String ipFilterEnd = ipPair[ipPair.length - 1];
                        //只适配IPV4
                        if (IpAddressUtils.isIpv4(ipFilterBegin)
                                && IpAddressUtils.isIpv4(ipFilterEnd)) {
                            isRangeMatch = isInner(ipToLong(clientIP), ipToLong(ipFilterBegin), ipToLong(ipFilterEnd));
                        } else {
                            //出现非IPV4格式时停止匹配
                            break;
                        }
                        if (isRangeMatch) {
                            break;
                        }
                    }
                }
                // The result is that of the last range checked; an exception leaves it true.
                isMatch = isRangeMatch;
            } catch (Exception ignored) {
            }
            AppLogger.info(TAG, "isMatchIPFilter: isMatch = " + isMatch + ", clientIp = " + clientIP + ", ipFilter = " + ipFilter);
        }
        return isMatch;
    }

    public void startHighAvail() {
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        // Without server config, the flow does not start until a later trigger.
        if (!companyConfigManager.hasServerConfig()) {
            AppLogger.info(TAG, "startHighAvail: 没有全局配置");
            return;
        }
        requestClientIp();
    }

    public final void requestClientIp() {
        AppLogger.info(TAG, "匹配业务URL, requestClientIP: ");
        NgnService ngnService = NgnService.NgnHolder.instance;
        NgnService.ResultCallback resultCallback = new NgnService.ResultCallback() {
            @Override
            public void onResult(Bundle bundleParam) {
                // A missing result code counts as failure (1); on failure the chain stops here,
                // with only a log line.
                int retCode = bundleParam.getInt(REQUEST_RESULT, 1);
                String retMsg = bundleParam.getString(RET_MSG);
                if (retCode == 0 && !TextUtils.isEmpty(retMsg)) {
                    //成功
                    try {
                        if (AppUtils.isValidJson(retMsg)) {
                            JSONObject json = new JSONObject(retMsg);
                            String clientIP = json.getString("ip");
                            AppLogger.info(TAG, "匹配业务URL, 高可用IP 成功 clientIP = " + clientIP);
                            LocalStore.Holder.INSTANCE.prefs.putString("key_high_avail_ip", clientIP);
                        }
                    } catch (Exception e) {
                        AppLogger.error(TAG, "匹配业务URL, 高可用IP err: " + Log.getStackTraceString(e));
                    }
                    // Posted after any successful reply, even if the JSON lacks "ip" or fails to
                    // parse; the URL update then uses the previously stored IP.
                    sendWhatMessage(HighAvailService.this, MSG_UPDATE_SERVER_URL);
                } else {
                    AppLogger.info(TAG, "匹配业务URL, 高可用IP 失败 bundle = " + bundleParam);
                }
            }
        };
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        ServerUrlManager serverUrlManager = ServerUrlManager.Holder.instance;
        String path = String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", 40006004, guid, mid).trim();
        List<String> serverList = serverUrlManager.getShortConnServers();
        // Falls back to the short-connection URLs from the config DAO when the URL manager has
        // none.
        if (serverList.isEmpty()) {
            serverList = CompanyConfigManager.InstanceHolder.instance.getShortUrlsFromDao();
        }
        List<String> requestUrls = serverUrlManager.buildUrls(path, serverList);
        AppLogger.info("Main_NetworkService", "匹配业务URL, 高可用IP 请求url = " + requestUrls);
        ngnService.sendGetRequest(requestUrls, mid, false, resultCallback);
    }

    /**
     * 设备注册与认证: 未注册则注册，已注册则鉴权；已鉴权时拉取 6621 策略配置
     */
    private void deviceRegisterAndAuth() {
        AppLogger.info(TAG, "deviceRegisterAndAuth: ");
        DeviceRegister deviceRegister = DeviceRegister.DeviceRegisterHolder.instance;
        boolean isRegistered = deviceRegister.isRegistered();
        AppLogger.info("Main_DeviceReg", "设备注册, startDeviceRegisterAndAuth " + (isRegistered ? "已注册" : "尚未注册"));
        if (isRegistered) {
            DeviceAuthManager.Holder.INSTANCE.requestAuth();
        } else {
            deviceRegister.register();
        }

        // Authorization is read right after register or auth is started; the pre-login policy
        // fetch happens only if it is already true at this point.
        boolean isAuth = DeviceAuthManager.Holder.INSTANCE.isAuthorized();
        AppLogger.info(TAG, "deviceRegisterAndAuth " + "isAuth = " + isAuth);
        if (isAuth) {
            //已鉴权:请求6621策略
            AppLogger.info(TAG, "deviceRegisterAndAuth fetch 6621 strategy.");
            CommonUtils.fetchIOAPolicyBeforeLogin();
        }
        //已鉴权/未鉴权均重新加载策略
        NgnPolicyFetcher policyFetcher = NgnPolicyFetcher.InstanceHolder.instance;
        AppLogger.info("NGN_PolicyFetcher", "reloadPolicy: ");
        // The policy is reloaded whether or not the device is authorized.
        policyFetcher.loadPolicy();
    }

    public interface Holder {
        /**
         * The single shared instance, created the first time Holder is used.
         */
        HighAvailService INSTANCE = new HighAvailService();
    }
}
