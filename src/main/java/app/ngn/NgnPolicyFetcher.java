/*
 * Validates a server JSON response carrying NGN policy, stores it when it comes from the server,
 * and converts the config of business 143 into a JSON array of rules, each rule holding proxies,
 * servers and protocol, which is posted to policyLiveData. The singleton constructor loads the
 * refresh interval and then replays any stored response through parsePolicy with isFromServer
 * false. parsePolicy hands each matching business to parseNgnPolicyConfig, which parses the
 * smartgate details of each config and calls convertToSdkPolicy. convertToSdkPolicy adds a direct
 * rule for gateway and server-config addresses, filters gateways by set id and IP filter, expands
 * address ranges into CIDRs and records server-to-areaId entries. Those entries replace
 * areaResourceGroups under that map's own monitor, and getResourceGroupId later resolves an
 * address or host name against the map.
 */
package app.ngn;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import antivirus.config.StatusInfo;
import app.auth2.CommonUtils;
import app.auth2.HighAvailService;
import app.codec.JsonUtils;
import app.companyconfig.CompanyConfigManager;
import app.companyconfig.IpAddressUtils;
import app.companyconfig.NgnService;
import app.log.AppLogger;
import app.util2.AppUtils;
import enums.LocalStore;

/**
 * NGN 策略管理。
 * 解析并缓存 NGN 策略，把策略转换成 SDK 内部使用的格式。  <br/>
 * 单例模式，方便管理。
 */
public class NgnPolicyFetcher {
    /**
     * Guards only the copying of listeners in notifyListeners; no other shown code takes this
     * lock.
     */
    public final Object lock = new Object();

    /**
     * Receives the finished rule array as a JSON string through postValue, so observers get it on
     * the main thread and only after the whole array is built.
     */
    public MutableLiveData<String> policyLiveData = new MutableLiveData<>();
    public List<PolicyListener> listeners = new ArrayList<>();

    /**
     * Refresh interval in milliseconds: 120000 is two minutes, and loadUpdateInterval replaces it
     * from the stored minute value.
     */
    public int updateIntervalMs = 120000;

    // 主线程 Handler
    public Handler handler = new NgnPolicyHandler(this, Looper.getMainLooper());

    /**
     * Fields of an interface are implicitly static final, so the instance is created when
     * InstanceHolder is first used; this gives a lazily built single instance.
     */
    public interface InstanceHolder {
        NgnPolicyFetcher
                instance = new NgnPolicyFetcher();
    }

    /**
     * Order matters: the interval is loaded first, then the stored policy is replayed, so
     * policyLiveData and areaResourceGroups are already filled from disk before any caller gets
     * the instance.
     */
    private NgnPolicyFetcher() {
        loadUpdateInterval();
        loadPolicy();
    }

    /**
     * Copies the list under the lock and calls each listener after releasing it, so a callback
     * that registers or removes listeners under the same lock cannot break this loop;
     * resultChanged is passed through unchanged.
     */
    public static void notifyListeners(NgnPolicyFetcher mgr, boolean resultChanged) {
        List<PolicyListener> snapshot;
        synchronized (mgr.lock) {
            snapshot = new ArrayList<>(mgr.listeners);
        }
        for (PolicyListener listener : snapshot)
            listener.onPolicyChanged(resultChanged);
    }

    /**
     * 1. 来自服务器时，把协议返回下来的数据保存。
     * 2. 把协议 解析成 SDK 内部各个模块使用的格式
     * 3. 保存一份 serverAddress ： areaId
     *
     * @param policyJsonAll 整个服务器返回的 json 字符串。
     */
    public final void parsePolicy(String policyJsonAll, boolean isFromServer) {
        // Any exception ends the parse and is only logged, leaving the previously converted policy
        // and map in place.
        try {
            // Empty or non-JSON input returns without logging anything.
            if (TextUtils.isEmpty(policyJsonAll) || !AppUtils.isValidJson(policyJsonAll)) {
                return;
            }
            JSONObject newInfo = new JSONObject(policyJsonAll);
            // Checks run in order: RetCode present and 0, PolicyMd5 present, BusinessList present
            // and non-empty; each failure logs and returns before anything is stored, so a
            // rejected response never replaces the saved one.
            if (!newInfo.has("RetCode")) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, 服务器数据返回有问题，retCode ");
                return;
            }
            // optInt gives 0 when RetCode cannot be read as a number, which passes the check
            // below.
            int retCode = newInfo.optInt("RetCode");
            if (retCode != 0) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, 服务器数据返回有问题，retCode = " + retCode);
                return;
            }

            // 必须包含 PolicyMd5
            if (!newInfo.has("PolicyMd5")) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, 协议有问题，PolicyMd5 为空");
                return;
            }

            if (!newInfo.has("BusinessList")) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, BusinessList 为空，可能配置已经拉取过了，服务器不下发");
                return;
            }

            //保存版本号
            String policyVersion = "";
            // When PolicyVer is absent, policyVersion stays empty and the empty string is what
            // gets reported.
            if (newInfo.has("PolicyVer")) {
                policyVersion = newInfo.getString("PolicyVer");
                AppLogger.info("NGN_PolicyFetcher", "NGN协议版本 PolicyVer = " + policyVersion + ", isFromServer = " + isFromServer);
            }

            JSONArray businessList = null;
            try {
                // getJSONArray throws if BusinessList is not an array; businessList then stays
                // null and the next check returns.
                businessList = newInfo.getJSONArray("BusinessList");
            } catch (JSONException e) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, parseNgnPolicy 异常 err = " + Log.getStackTraceString(e));
            }

            if (businessList == null || businessList.length() <= 0) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, BusinessList 为空，可能配置已经拉取过了，服务器不下发");
                return;
            }

            // Only server responses are persisted; the replay from loadPolicy passes false so it
            // does not rewrite the data, report a version or move the update time.
            if (isFromServer) {
                // The raw, whole response is stored rather than the converted rules, so loadPolicy
                // reruns the full validation and conversion at start-up.
                LocalStore.Holder.INSTANCE.prefs.putString("KEY_NGN_POLICY_DATA", policyJsonAll);
                // 2 表示新下发的策略版本值
                NgnService.NgnHolder.instance.reportPolicyVersion(2, policyVersion);
                String newMd5 = newInfo.getString("PolicyMd5");
                LocalStore.Holder.INSTANCE.prefs.putString("KEY_NGN_POLICY_MD5", newMd5);
                // Update time is saved as whole seconds since the epoch, cast to int.
                int time = (int) (System.currentTimeMillis() / 1000L);
                LocalStore.Holder.INSTANCE.prefs.putInt("KEY_NGN_POLICY_UPDATE_TIME", time);
            }
            //"BusinessId": 143
            for (int i = 0; i < businessList.length(); i++) {
                JSONObject businessInfo = businessList.optJSONObject(i);
                if (businessInfo != null && businessInfo.has("BusinessId")) {
                    int BusinessId = businessInfo.optInt("BusinessId");
                    if (BusinessId == 143) {
                        parseNgnPolicyConfig(businessInfo);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("NGN_PolicyFetcher", "NGN策略, parseNgnPolicy 异常 err = " + Log.getStackTraceString(e));
        }
    }

    /**
     * Replays the stored server response; with nothing stored it logs and returns, leaving
     * policyLiveData unset and areaResourceGroups empty.
     */
    public final void loadPolicy() {
        String policyData = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_DATA", "");
        if (TextUtils.isEmpty(policyData)) {
            AppLogger.info("NGN_PolicyFetcher", "loadPolicy policy is null");
            return;
        } else {
            AppLogger.info("NGN_PolicyFetcher", "loadPolicy policyData = " + policyData);
        }

        parsePolicy(policyData, false);
    }

    /*
     * 三元组转换专用函数
     * 将服务器收到的策略子json内容，转换为SDK内部易于管理、解释的对象
     */
    public final void parseNgnPolicyConfig(JSONObject businessInfo) {
        // Rules from every config accumulate in resultArray and tempAreaResourceGroups and are
        // published once at the end, so observers never see a partial set.
        AppLogger.info("NGN_PolicyFetcher", "parseNGNPolicyConfig: ");
        try {
            JSONArray resultArray = new JSONArray();
            HashMap<String, String> tempAreaResourceGroups = new HashMap<>();
            int version = businessInfo.optInt("Version");
            JSONObject businessData = businessInfo.optJSONObject("Data");
            JSONArray configArray = businessData.optJSONArray("Configs");
            if (configArray != null && configArray.length() > 0) {
                for (int i = 0; i < configArray.length(); i++) {
                    JSONObject configInfo = configArray.optJSONObject(i);

                    // Each config's Details supplies the accessible areas and the optional
                    // smartgate list used for that config's rules.
                    JSONObject configDetails = configInfo.optJSONObject("Details");
                    int modify = configInfo.optInt("Modify");
                    String name = configInfo.optString("Name");
                    JSONArray accessibleArea = configDetails.optJSONArray("accessiblearea");
                    String module = configDetails.optString("module");
                    String mSwitch = configDetails.optString("switch");
                    List<SmartGateDetail> smartGateDetailList = new ArrayList<>();
                    // Without smartgate_details the list stays empty, so filterServerAddresses
                    // returns no gateways and every area rule of this config proxies only through
                    // "direct".
                    if (configDetails.has("smartgate_details")) {
                        JSONArray smartGateDetails = configDetails.optJSONArray("smartgate_details");
                        smartGateDetailList = parseSmartGateDetails(smartGateDetails);
                    }

                    // An empty area list aborts the whole conversion: nothing is posted and
                    // areaResourceGroups keeps its old content, even if earlier configs were
                    // already converted.
                    if (accessibleArea == null || accessibleArea.length() <= 0) {
                        AppLogger.error("NGN_PolicyFetcher", "NGN策略, accessiblearea is null 不生成 NGN 策略");
                        return;
                    }
                    // 收集各个资源组的 id
                    convertToSdkPolicy(accessibleArea, resultArray, smartGateDetailList, tempAreaResourceGroups);
                }
            } else {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, configArray is null， 不生成 NGN 策略");
                return;
            }

            // postValue hands the string to the main thread; several posts before it runs collapse
            // to the last value.
            policyLiveData.postValue(resultArray.toString());

            // 更新 服务器地址 -> areaId 的 map
            synchronized (areaResourceGroups) {
                areaResourceGroups.clear();
                areaResourceGroups.putAll(tempAreaResourceGroups);
                AppLogger.info("NGN_PolicyFetcher", "NGN策略, 资源组ID areaId: " +
                        areaResourceGroups.toString());
            }
        } catch (Throwable err) {
            AppLogger.error("NGN_PolicyFetcher", "NGN策略, parseNgnPolicyConfig 异常 err = " + Log.getStackTraceString(err));
        }
    }

    /**
     * 三元组转换专用函数
     * 将服务器收到的策略子json内容，转换为SDK内部易于管理、解释的对象
     */
    public final void convertToSdkPolicy(JSONArray accessbilearea, JSONArray resultArray,
                                    List<SmartGateDetail> smartGateDetailList, HashMap<String, String> tempAreaResourceGroups) {
        // For one config: first appends a direct rule for gateway and server-config addresses,
        // then one rule per accessible area, and finally rewrites the two stored address lists
        // from this config's areas.
        try {
            AppLogger.info("NGN_PolicyFetcher", "changeJsonToSdkPolicy");
            ConcurrentHashMap<String, List<String>> serverUrlCache = HighAvailService.serverUrlCache;
            // The current set decides which gateways survive filtering, and clientIP, read from
            // stored high-availability data, is matched against each gateway's IP filter.
            StatusInfo currentSetItem = HighAvailService.Holder.INSTANCE.getCurrentSetItem();
            String clientIP = LocalStore.Holder.INSTANCE.prefs.getString("key_high_avail_ip", "");

            // Added ahead of the area rules so the gateway and server addresses themselves are
            // always reached directly.
            addIoaServerAddressPolicy(resultArray, smartGateDetailList);

            ArrayList<String> accessAreaIpList = new ArrayList<String>();
            ArrayList<String> accessAreaIpSegmentList = new ArrayList<String>();
            for (int i = 0; i < accessbilearea.length(); i++) {
                // The cast throws for a non-object entry; the catch below then skips the remaining
                // areas and the saving of the IP lists.
                JSONObject area = (JSONObject) accessbilearea.get(i);
                String areaId = area.optString("areaid");
                String areaModule = area.optString("areamodule");

                // optString yields "" for a missing key, and trimming removes surrounding
                // whitespace before the emptiness check.
                String connAddr = area.optString("connaddr");
                if (connAddr != null) {
                    connAddr = connAddr.trim();
                }
                String connPort = area.optString("connport");
                String type = area.optString("type");
                String areaName = area.optString("name");
                String filterPort = area.optString("filterport");
                // 0-不可以直连，1-公司内网直连，2-互通直连
                String internalDirect = area.getString("internaldirect");
                String protocol = area.optString("protocol");
                JSONArray smartGateIds = area.optJSONArray("smartgate_id");
                // filter smartgate
                JSONArray svrAddresses = filterServerAddresses(smartGateIds, currentSetItem, clientIP, smartGateDetailList);

                JSONArray policyServer = new JSONArray();
                // An area with an empty connaddr yields no rule and no areaId entry.
                if (!TextUtils.isEmpty(connAddr)) {
                    // A domain, possibly a wildcard such as "*.corp.example", is taken verbatim as
                    // the only server and is not added to either stored IP list.
                    if (TextUtils.equals("domain", type)) {
                        policyServer.put(connAddr);
                    } else {
                        // 地址段 a-b 转换成 CIDR 列表
                        if (connAddr.contains(";")) {
                            String[] ipArray = connAddr.split(";");
                            for (int k = 0; k < ipArray.length; k++) {
                                String ip = ipArray[k];
                                if (!TextUtils.isEmpty(ip)) {
                                    if (ip.contains("-")) {
                                        // Only the first two parts are used, and the range text
                                        // itself, not its CIDRs, goes into the segment list.
                                        String[] array = ip.split("-");
                                        if (!TextUtils.isEmpty(array[0]) && !TextUtils.isEmpty(array[1])) {
                                            ArrayList<String> result = new ArrayList<>();
                                            CommonUtils.ipRangeToCidrs(array[0], array[1], result);
                                            for (String ipIterm : result) {
                                                policyServer.put(ipIterm);
                                            }
                                            accessAreaIpSegmentList.add(ip);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(ip)) {
                                            policyServer.put(ip);
                                            accessAreaIpList.add(ip);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (connAddr.contains("-")) {
                                String[] array = connAddr.split("-");
                                if (TextUtils.isEmpty(array[0]) || TextUtils.isEmpty(array[1])) {
                                    continue;
                                }
                                ArrayList<String> result = new ArrayList<>();
                                CommonUtils.ipRangeToCidrs(array[0], array[1], result);
                                for (String ipIterm : result) {
                                    policyServer.put(ipIterm);
                                }
                                accessAreaIpSegmentList.add(connAddr);
                            } else {
                                policyServer.put(connAddr);
                                accessAreaIpList.add(connAddr);
                            }
                        }
                    }
                    HighAvailService highAvailServiceInstance = HighAvailService.Holder.INSTANCE;
                    AppLogger.info("Main_HighAvailService", "isClientLocationInner: mClientLocationInner = "
                            + highAvailServiceInstance.isLocationInner);
                    // The client location flag is read once per area and combined with
                    // internaldirect below.
                    boolean isInner = highAvailServiceInstance.isLocationInner;
                    AppLogger.info("NGN_PolicyFetcher", "changeJsonToSdkPolicy: 判断是否要走直连 isLocationInner = " + isInner + "，" +
                            " internalDirect（1/2表示直连） = " + internalDirect);

                    // internalDirect 为 1 且客户端在内网，或 internalDirect 为 2 时走直连
                    if (("1".equals(internalDirect) && isInner) || "2".equals(internalDirect)) {
                        //直连策略，不使用 smartgate
                        svrAddresses = new JSONArray();
                        AppLogger.info("NGN_PolicyFetcher", "changeJsonToSdkPolicy: 策略配置的是走直连：connAddr = " + connAddr);
                    }
                    // "direct" is appended last in every case, so proxied rules list gateways
                    // first with direct as the final entry, and direct rules are exactly
                    // ["direct"].
                    svrAddresses.put("direct");
                    // 协议参数： 1 - udp ; 2 - tcp ; 其它 - all
                    String protocolType = (protocol.equals("1")) ? "udp" : (protocol.equals("2")) ? "tcp" : "all";
                    JSONObject policy = new JSONObject();
                    // smartgate list
                    policy.putOpt("proxies", svrAddresses);
                    //策略服务器
                    policy.putOpt("servers", policyServer);
                    policy.putOpt("protocol", protocolType);
                    resultArray.put(policy);
                    // Entries are recorded only when proxies is not exactly ["direct"]; e.g.
                    // internaldirect "2" gives ["direct"] and no entry, while gateway "gw1:443"
                    // gives ["gw1:443","direct"] and each server is recorded.
                    boolean needReport = false;
                    if (svrAddresses.length() != 1) {
                        needReport = true;
                    } else if (!"direct".equals(svrAddresses.optString(0))) {
                        needReport = true;
                    }

                    if (needReport) {
                        // 记录每个服务器地址对应的 areaId
                        for (int j = 0; j < policyServer.length(); j++) {
                            String domain = policyServer.getString(j);
                            if (!TextUtils.isEmpty(domain)) {
                                // The first area to claim a server keeps it; since the temporary
                                // map is shared across configs, later areas never override it.
                                if (!tempAreaResourceGroups.containsKey(domain)) {
                                    tempAreaResourceGroups.put(domain, areaId);
                                }
                            }
                        }
                    }


                }
            }

            // These overwrite the stored lists on every call, so with several configs the stored
            // lists hold only the last config's areas.
            saveIpData(accessAreaIpList);
            saveIpSegmentData(accessAreaIpSegmentList);
            AppLogger.info("NGN_PolicyFetcher", "ngn sdk policy : " + resultArray.toString());
        } catch (Exception e) {
            AppLogger.error("NGN_PolicyFetcher", "changeJsonToSdkPolicy e : " + Log.getStackTraceString(e));
        }
    }

    /**
     * Joins distinct non-empty entries with ";" and stores them; an empty list stores "". Example:
     * ["a","b","a"] is saved as "a;b".
     */
    public final void saveIpSegmentData(List<String> dataList) {
        if (dataList.isEmpty()) {
            LocalStore.Holder.INSTANCE.prefs.putString("key_ngn_connect_ip_segment_data", "");
            return;
        }
        StringBuilder dataBuilder = new StringBuilder();
        for (String data : dataList) {
            String dataStr = dataBuilder.toString();
            if (!TextUtils.isEmpty(data) && !(";" + dataStr).contains(";" + data + ";")) {
                dataBuilder.append(data).append(";");
            }
        }
        // Drops the trailing separator left by the loop.
        String ipSegment = dataBuilder.toString().substring(0, dataBuilder.length() - 1);
        LocalStore.Holder.INSTANCE.prefs.putString("key_ngn_connect_ip_segment_data", ipSegment);
    }

    /**
     * Same joining and deduplication as saveIpSegmentData, for single addresses under their own
     * key.
     */
    public final void saveIpData(List<String> dataList) {
        if (dataList.isEmpty()) {
            LocalStore.Holder.INSTANCE.prefs.putString("key_ngn_connect_ip_data", "");
            return;
        }
        StringBuilder dataBuilder = new StringBuilder();
        for (String data : dataList) {
            String dataStr = dataBuilder.toString();
            if (!TextUtils.isEmpty(data) && !(";" + dataStr).contains(";" + data + ";")) {
                dataBuilder.append(data).append(";");
            }
        }
        String accessAreaIps = dataBuilder.toString().substring(0, dataBuilder.length() - 1);
        LocalStore.Holder.INSTANCE.prefs.putString("key_ngn_connect_ip_data", accessAreaIps);
    }

    public final JSONArray filterServerAddresses(JSONArray smartGateId, StatusInfo currentSetItem, String clientIP,
                                            List<SmartGateDetail> smartGateDetailList) {
        // Returns addresses of the listed gateways that pass the set filter, those whose IP filter
        // matches clientIP first; empty when the area names no gateways or the config has none.
        JSONArray finalServerList = new JSONArray();
        if (smartGateId == null || smartGateId.length() == 0) {
            AppLogger.info("NGN_PolicyFetcher", "filterServerAddress smartGateId is null");
            return finalServerList;
        }

        List<String> ipMatchGateServerList = new ArrayList<>();
        List<String> ipNotMatchList = new ArrayList<>();

        if (smartGateDetailList.isEmpty()) {
            AppLogger.info("NGN_PolicyFetcher", "filterServerAddress smartGateDetailList is empty");
            return finalServerList;
        }

        try {
            for (int i = 0; i < smartGateId.length(); i++) {
                String smartGateIdStr = smartGateId.getString(i);
                if (TextUtils.isEmpty(smartGateIdStr)) {
                    continue;
                }
                // Ids are compared as strings; an id matching no detail adds nothing, and a
                // repeated id adds its addresses again, removed later by the duplicate test.
                for (SmartGateDetail smartGateDetail : smartGateDetailList) {
                    if (smartGateIdStr.equals(smartGateDetail.id)) {
                        List<String> svrAddresses = smartGateDetail.svrAddresses;
                        ConcurrentHashMap<String, List<String>> serverUrlCache = HighAvailService.serverUrlCache;
                        HighAvailService highAvailService = HighAvailService.Holder.INSTANCE;
                        boolean isMatch = highAvailService.isMatchIPFilter(clientIP, smartGateDetail.ipFilter);
                        // A set_id that is not an integer counts as 0, so that gateway is kept
                        // only when the current set code is 0.
                        int setId = 0;
                        try {
                            setId = Integer.parseInt(smartGateDetail.setId);
                        } catch (Exception e) {
                        }

                        // 当前 set 为 0 时全部保留，否则只保留 set_id 相同且不为 0 的 smartgate
                        if (currentSetItem.code == 0 || (currentSetItem.code == setId && setId != 0)) {
                            if (isMatch) {
                                ipMatchGateServerList.addAll(svrAddresses);
                            } else {
                                ipNotMatchList.addAll(svrAddresses);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops scanning, but addresses already collected are still returned.
            AppLogger.error("NGN_PolicyFetcher", "filterServerAddress exception : " + Log.getStackTraceString(e));
        }
        AppLogger.info("NGN_PolicyFetcher", "filterServerAddress ipMatchGateServerList size = " + ipMatchGateServerList.size() + ", ipNotMatchList size = " + ipNotMatchList.size());
        for (String serverAddress : ipMatchGateServerList) {
            // Duplicates are detected by a substring test on the array's JSON text, so an address
            // whose text already appears anywhere in that text is left out.
            if (!TextUtils.isEmpty(serverAddress) && !finalServerList.toString().contains(serverAddress)) {
                finalServerList.put(serverAddress);
            }
        }
        // Non-matching gateways are appended after the matching ones, keeping the matching ones
        // first in the proxy order.
        for (String serverAddress : ipNotMatchList) {
            if (!TextUtils.isEmpty(serverAddress) && !finalServerList.toString().contains(serverAddress)) {
                finalServerList.put(serverAddress);
            }
        }
        AppLogger.info("NGN_PolicyFetcher", "filterServerAddress sdkGateServer = " + finalServerList.toString());
        return finalServerList;
    }

    /**
     * Builds one SmartGateDetail per entry, keeping only non-empty svr_address_config strings;
     * missing fields become "". Any exception ends parsing silently and returns the entries parsed
     * so far.
     */
    public final List<SmartGateDetail> parseSmartGateDetails(JSONArray smartGateDetails) {
        AppLogger.info("NGN_PolicyFetcher", "parseSmartGateDetails call");
        List<SmartGateDetail> gateDetailList = new ArrayList<>();
        try {
            if (smartGateDetails == null || smartGateDetails.length() == 0) {
                AppLogger.info("NGN_PolicyFetcher", "parseSmartGateDetails smartGateDetails is null or size is 0");
                return gateDetailList;
            }
            AppLogger.info("NGN_PolicyFetcher", "parseSmartGateDetails: smartGateDetails = " + smartGateDetails.toString());

            for (int i = 0; i < smartGateDetails.length(); i++) {
                JSONObject gateDetail = (JSONObject) smartGateDetails.get(i);
                String id = gateDetail.optString("id");
                JSONArray svrAddressConfig = gateDetail.optJSONArray("svr_address_config");
                String ipFilter = gateDetail.optString("ip_filter");
                String setId = gateDetail.optString("set_id");
                SmartGateDetail gateDetailBean = new SmartGateDetail();
                gateDetailBean.id = id;
                gateDetailBean.svrAddresses = new ArrayList<>();
                gateDetailBean.ipFilter = ipFilter;
                gateDetailBean.setId = setId;
                if (svrAddressConfig != null) {
                    int svrAddressSize = svrAddressConfig.length();
                    for (int j = 0; j < svrAddressSize; j++) {
                        String svrAddress = svrAddressConfig.getString(j);
                        if (!TextUtils.isEmpty(svrAddress)) {
                            gateDetailBean.svrAddresses.add(svrAddress);
                        }
                    }
                }
                AppLogger.info("NGN_PolicyFetcher", "gateDetailBean.mSvrAddressConfig size = " + gateDetailBean.svrAddresses.size());
                gateDetailList.add(gateDetailBean);
            }
        } catch (Exception e) {
        }
        AppLogger.info("NGN_PolicyFetcher", "parseSmartGateDetails size = " + gateDetailList.size());
        return gateDetailList;
    }

    /**
     * Maps a server string as written in the policy (IP, CIDR, domain, wildcard domain, possibly
     * with ":port") to its areaId; replaced wholesale by parseNgnPolicyConfig and read by
     * getResourceGroupId, both under this map's monitor.
     */
    public HashMap<String, String> areaResourceGroups = new HashMap<>();

    /**
     * 获取 策略配置的 ipv4 ipv6 domain 对应的资源组 ID（areaId）
     *
     * @param remoteAddress ip
     * @param hostName      domain name
     * @param remotePort    port
     * @return 资源组 ID
     */
    public String getResourceGroupId(String remoteAddress, String hostName, int remotePort) {
        synchronized (areaResourceGroups) {
            try {
                String name = null;
                // For an IP literal: exact key, then "ip:port", then the first CIDR key containing
                // it; HashMap order is unspecified, so which overlapping subnet wins is not fixed.
                if (!TextUtils.isEmpty(remoteAddress) && (IpAddressUtils.isIpv4(remoteAddress) || IpAddressUtils.isIpv6(remoteAddress))) {
                    name = areaResourceGroups.get(remoteAddress);
                    if (TextUtils.isEmpty(name)) {
                        name = areaResourceGroups.get(remoteAddress + ":" + remotePort);
                    }
                    if (TextUtils.isEmpty(name)) {
                        for (String key : areaResourceGroups.keySet()) {
                            if (!TextUtils.isEmpty(key) && key.contains("/")) {
                                if (IpAddressUtils.isInSubnet(remoteAddress, key)) {
                                    name = areaResourceGroups.get(key);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The host name is tried only when the address lookup found nothing: exact, then
                // "host:port", then wildcard keys.
                if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(hostName)) {
                    name = areaResourceGroups.get(hostName);
                    if (TextUtils.isEmpty(name)) {
                        name = areaResourceGroups.get(hostName + ":" + remotePort);
                    }
                    if (TextUtils.isEmpty(name)) {
                        //foreach 配置好的加速domain  去使用正则去验证 是否有配置泛域名进来
                        Iterator<String> it = areaResourceGroups.keySet().iterator();
                        while (it.hasNext()) {
                            String string = it.next();
                            if (!TextUtils.isEmpty(string) && string.startsWith("*")) {
                                //regex
                                String regex = string.replace("*", "(.*)") + "$";
                                Pattern compile = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                                Matcher matcher = compile.matcher(hostName);
                                boolean isMatch = matcher.matches();

                                if (isMatch) {
                                    name = areaResourceGroups.get(string);
                                    break;
                                }
                                // The second test serves wildcard keys that carry a port, such as
                                // "*.corp.example:443".
                                matcher = compile.matcher(hostName + ":" + remotePort);
                                isMatch = matcher.matches();
                                if (isMatch) {
                                    name = areaResourceGroups.get(string);
                                    break;
                                }
                            }
                        }
                    }

                }

                // name is null when no rule matched, and that null is returned.
                AppLogger.info("NGN_PolicyFetcher", "NGN策略, 资源组ID" +
                        " of " + remoteAddress + "/" + hostName + ":" + remotePort + " is " + name);
                return name;
            } catch (Exception e) {
                AppLogger.error("NGN_PolicyFetcher", "NGN策略, 资源组ID of " + remoteAddress + "/" + hostName + ":"
                        + remotePort + ", error: " + Log.getStackTraceString(e));
            }
        }
        // Reached only when the lookup above threw.
        return null;
    }

    public interface PolicyListener {
        void onPolicyChanged(boolean resultChanged);
    }

    public final void loadUpdateInterval() {
        // Stored minutes are converted to milliseconds; 5 gives 300000, and a missing or zero
        // value falls back to 120000.
        int intervalMin = LocalStore.Holder.INSTANCE.prefs.getInt("KEY_NGN_POLICY_UPDATE_INTERVAL_MIN", 0);
        int interval = intervalMin * 60 * 1000;
        this.updateIntervalMs = (interval == 0) ? 120000 : interval;
    }

    public boolean isPolicyEmpty() {

        // Both values are written only by parsePolicy for server responses, so this is true until
        // a server policy has been accepted.
        String policy_md5 = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_MD5", "");
        String policy_data = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_DATA", "");
        return (TextUtils.isEmpty(policy_data) && TextUtils.isEmpty(policy_md5));
    }


    /**
     * 添加一条直连策略：包含所有 smartgate 的服务器地址以及服务器配置中的 IP（去掉端口，排除 127.0.0.1）。
     */
    public final void addIoaServerAddressPolicy(JSONArray resultArray, List<SmartGateDetail> smartGateDetailList) {
        // Gateway addresses come first, then server-config IPs; an entry containing ":" keeps only
        // the text before its first colon, so "gw.example:443" becomes "gw.example". The rule is
        // appended even when its server list is empty; on an exception nothing is appended.
        try {
            List<String> ioaServerAddressData = new ArrayList<>();
            for (SmartGateDetail smartGateDetail : smartGateDetailList) {
                List<String> svrAddresses = smartGateDetail.svrAddresses;
                for (String svrAddress : svrAddresses) {
                    if (!TextUtils.isEmpty(svrAddress) && !ioaServerAddressData.contains(svrAddress) && !"127.0.0.1".equals(svrAddress)) {
                        if (svrAddress.contains(":")) {
                            String[] svrAddressArr = svrAddress.split(":");
                            if (!TextUtils.isEmpty(svrAddressArr[0])) {
                                ioaServerAddressData.add(svrAddressArr[0]);
                            }
                        } else {
                            ioaServerAddressData.add(svrAddress);
                        }
                    }
                }
            }

            // Adds the IP values from the company server config so those servers are reached
            // directly too.
            List<String> serverIPList = getServerIpList();
            for (String serverIP : serverIPList) {
                if (!TextUtils.isEmpty(serverIP) && !ioaServerAddressData.contains(serverIP) && !"127.0.0.1".equals(serverIP)) {
                    if (serverIP.contains(":")) {
                        String[] filterArr = serverIP.split(":");
                        if (!TextUtils.isEmpty(filterArr[0])) {
                            ioaServerAddressData.add(filterArr[0]);
                        }
                    } else {
                        ioaServerAddressData.add(serverIP);
                    }
                }
            }
            JSONArray ioaServerArray = new JSONArray();

            for (String ioaServerAddress : ioaServerAddressData) {
                ioaServerArray.put(ioaServerAddress);
            }

            // ioa server 直连策略
            JSONObject ioaServerAddressPolicy = new JSONObject();
            JSONArray connectionArray = new JSONArray();
            connectionArray.put("direct");
            ioaServerAddressPolicy.putOpt("proxies", connectionArray);
            ioaServerAddressPolicy.putOpt("servers", ioaServerArray);
            ioaServerAddressPolicy.putOpt("protocol", "all");
            AppLogger.info("NGN_PolicyFetcher", "ioaServerAddressPolicy : " + ioaServerAddressPolicy.toString());
            resultArray.put(ioaServerAddressPolicy);
        } catch (Exception e) {
        }
    }

    /**
     * For each server-config value that is valid JSON, parses it into a list of maps and collects
     * the distinct "IP" values in first-seen order; a null config gives an empty list.
     */
    public final List<String> getServerIpList() {
        List<String> ipList = new ArrayList<>();

        ConcurrentHashMap<String, List<String>> serverUrlCache = HighAvailService.serverUrlCache;
        HighAvailService highAvailService = HighAvailService.Holder.INSTANCE;
        Map<String, Object> serverConfig = CompanyConfigManager.InstanceHolder.instance.getServerConfig();
        Map<String, Object> serverJson = serverConfig;
        if (serverJson == null) {
            AppLogger.info("NGN_PolicyFetcher", "getServerIPList serverJson is null.");
            return ipList;
        }

        for (Map.Entry<String, Object> entry : serverJson.entrySet()) {
            String key = entry.getKey();
            Object objValue = entry.getValue();
            // Null or non-JSON values are skipped key by key without stopping the scan.
            if (objValue == null || !AppUtils.isValidJson(String.valueOf(objValue))) {
                AppLogger.info("NGN_PolicyFetcher", "getServerIPList obj is not String  or obj is not json. " + "  serverKey = " +
                        key + ", objValue = " + objValue);
                continue;
            }

            List<Map<String, Object>> urlJson = JsonUtils.toMapList(String.valueOf(objValue));

            // A value that JsonUtils cannot turn into a list of maps is skipped.
            if (urlJson == null) {
                AppLogger.info("NGN_PolicyFetcher", "getServerIPList urlJson is null. serverKey = " + key);
                continue;
            }
            // 取出json数据
            for (Map<String, Object> lineJson : urlJson) {
                lineJson.get("Type");
                Object urlValue = lineJson.get("IP");
                lineJson.get("Port");
                lineJson.get("ProtoType");
                lineJson.get("Location");
                lineJson.get("IpFilter");
                lineJson.get("SetId");

                String value = String.valueOf(urlValue);
                if (!TextUtils.isEmpty(value) && !ipList.contains(value)) {
                    ipList.add(value);
                }
            }

        }
        AppLogger.info("NGN_PolicyFetcher", "getServerIPList size = " + ipList.size());
        return ipList;
    }

}
