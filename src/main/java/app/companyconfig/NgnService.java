/*
 * Drives NGN client work around SPA knocking and several server requests. The constructor reads
 * the app version and stored SPA switches, then registers the config and H5 listeners; the shared
 * instance lives in NgnHolder. knock resolves the host, optionally swaps the client key pair
 * around an NGNCore knock and restores it, and returns the knock id or a negative sentinel. The
 * request methods build URLs and headers through ServerUrlManager and funnel into sendGetRequest
 * or sendPostRequest. Those dispatch through RequestDispatcher and report back via deliverResult
 * as a Bundle passed to a ResultCallback.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.ngn.NGNCore;
import com.tencent.ngn.NGNSpaConfig;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.uem.h5container.api.IH5ContainerService;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.ngn.NgnService2;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.encrypt.HttpMethod;
import app.encrypt.NetRequest;
import app.encrypt.ProxyHeaderUtils;
import app.encrypt.RequestDispatcher;
import app.log.AppLogger;
import app.net.callback.Listener;
import enums.LocalStore;
import framework.config.Framework;
import report.upload.ReportSender;

/**
 * 网络服务（Ngn模块）
 *
 * 模块： 6003全局配置、6638策略、SPA密钥交换、策略版本上报、NGN SPA敲门
 */
public class NgnService {
    private static final String TAG = "NGN_NgnService";

    // 6.x 版本（版本号以 106. 开头）关闭 SPA 及 IPv6 能力
    public static boolean ngnEnabled = true;
    /**
     * Static like ngnEnabled, so clearing it in any constructor affects every instance; this code
     * only ever sets it to false.
     */
    public static boolean ipv6Enabled = true;
    /**
     * Per-instance SPA switch that knock checks. It is loaded from prefs in the constructor and
     * overwritten by cacheConfig.
     */
    public boolean spaEnabled = true;

    public interface NgnHolder {
        /**
         * The shared instance is created on first access to this constant and is the one
         * PolicyConfigLoader uses. The null listener argument is ignored by the constructor.
         */
        NgnService instance = new NgnService(null);
    }

    public NgnService(NgnConfigListener listener) {
        String version = Framework.Defaults.defaultInstance.reader.getVersionName();
        // The version check runs before the prefs load, so on a 106. build spaEnabled keeps its
        // initializer value of true and no listeners are registered.
        if (version != null && version.startsWith("106.")) {
            ngnEnabled = ipv6Enabled = false;
            AppLogger.info(TAG, "6.x版本(" + version + ")关闭SPA及IPv6能力");
        }

        if (ngnEnabled) {
            LocalStore instance = LocalStore.Holder.INSTANCE;
            // Each switch defaults to true when its key has never been written. Only the SPA
            // switch is kept in memory; the UDP, TCP and ICMP values are read here just for the
            // log line.
            spaEnabled = instance.prefs.getBoolean("key_spa_fwknop_enable", true);
            boolean udpEnabled = instance.prefs.getBoolean("key_udp_knock_enable", true);
            boolean tcpEnabled = instance.prefs.getBoolean("key_tcp_knock_enable", true);
            boolean icmpEnabled = instance.prefs.getBoolean("key_icmp_knock_enable", true);
            AppLogger.info(TAG, "NGN敲门, 加载本地配置, 151配置SPA开关为: " + (spaEnabled ? "打开" : "关闭") +
                    ", udp: " + udpEnabled + ", tcp: " + tcpEnabled + ", icmp: " + icmpEnabled);

            RequestDispatcher.spaGateConfig = new NgnConfigListener(this);
            ServiceManager.with(ContextHolder.context)
                    .getService(IH5ContainerService.class)
                    .setListener(new H5ContainerListener(this));
        }

        // Runs whether or not NGN is enabled, so RequestDispatcher always gets an adapter from the
        // most recently constructed instance.
        RequestDispatcher.ngnClient = new NgnSettingsAdapter(this);
    }

    /**
     * SPA敲门
     */
    public static int knock(NgnService ngnService, String host, int port, String protocol, boolean ignoreSpaConfig, boolean useDefaultSpaKey, String from) {
        long startTime = System.currentTimeMillis();
        // With ignoreSpaConfig set, knocking is temporarily switched on in NGNCore even when SPA
        // is off, and the same config is switched back off after the knock. Without it, a disabled
        // SPA returns -101 before any DNS lookup or knock.
        if (ignoreSpaConfig) {
            if (!ngnService.spaEnabled) {
                NGNSpaConfig spaConfig = new NGNSpaConfig();
                spaConfig.enableUDPKnock(true);
                spaConfig.enableTCPKnock(true);
                spaConfig.enableUDPKnock(true);
                NGNCore.updateSpaConfig(spaConfig);
            }
        } else {
            if (!ngnService.spaEnabled) {
                return -101;
            }
        }

        int isDomain = 1;
        String finalIp = "";
        // Literal IPv4 or IPv6 hosts skip DNS and are knocked directly; isDomain stays 1 only for
        // names.
        if (IpAddressUtils.isIpv4(host) || IpAddressUtils.isIpv6(host)) {
            isDomain = 0;
        }
        if (isDomain != 0) {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                if (addresses != null) {
                    String ipv4 = null;
                    for (InetAddress address : addresses) {
                        if (address != null) {
                            String ip = address.getHostAddress();
                            if (!TextUtils.isEmpty(ip)) {
                                if (ipv4 == null) {
                                    ipv4 = ip;
                                }
                                if (IpAddressUtils.isIpv4(ip)) {
                                    finalIp = ip;
                                    break;
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(finalIp)) {
                        finalIp = ipv4;
                    }
                }
            } catch (Exception e) {
                AppLogger.info(TAG, "NGN敲门, @" + from + ", dns err: " + Log.getStackTraceString(e));
            }
        } else {
            finalIp = host;
        }

        String appkey = "";
        // With useDefaultSpaKey, the exchanged key pair is replaced for this knock and put back
        // from NgnService2 after it.
        if (useDefaultSpaKey) {
            NGNCore.setClientKeyPair(appkey, appkey);
        }

        // -99 marks that no knock took place; the log reports it as SPA not initialized.
        int spaId = -99;
        app.ngn.NgnService core = app.ngn.NgnService.ServiceHolder.instance;
        // The lock on the shared app.ngn.NgnService instance keeps the device ID setup and the
        // knock together. The knock only happens while that instance's reconnecting flag is set.
        synchronized (core) {
            if (core.reconnecting) {
                // An empty ticket is filled from the device mid, and NGNCore's device ID is set
                // only if that mid is non-empty.
                if (core.ticket == null ||
                        core.ticket.length() == 0) {
                    DeviceRegister instance = DeviceRegister.DeviceRegisterHolder.instance;
                    core.ticket = instance.getMid();
                    if (!TextUtils.isEmpty(core.ticket)) {
                        NGNCore.setDeviceID(core.ticket);
                    }
                }
                spaId = NGNCore.knock(finalIp, port, protocol);
            }
        }

        if (ignoreSpaConfig) {
            if (!ngnService.spaEnabled) {
                NGNSpaConfig spaConfig = new NGNSpaConfig();
                spaConfig.enableUDPKnock(false);
                spaConfig.enableTCPKnock(false);
                spaConfig.enableUDPKnock(false);
                NGNCore.updateSpaConfig(spaConfig);
            }
        }

        String rsp;
        // NgnService2 supplies the exchanged pair, and setClientKeyPair receives it as (second,
        // first). The log string records only the lengths of the two parts, or "" for an empty
        // part, never the key text.
        if (useDefaultSpaKey) {
            Pair<String, String> exchangedSpaKey = NgnService2.InstanceHolder.instance.getSpaKey("还原Key");
            if (exchangedSpaKey != null) {
                NGNCore.setClientKeyPair(exchangedSpaKey.second, exchangedSpaKey.first);
                rsp = "reset spa key call SPA.setClientKeyPair(" + ((exchangedSpaKey.second).length() > 0 ? (exchangedSpaKey.second).length() : "\"\"") + ", " + ((exchangedSpaKey.first).length() > 0 ? (exchangedSpaKey.first).length() : "\"\"") + ")";
            } else {
                rsp = "no exchanged spa key to reset";
            }
        } else {
            rsp = "";
        }

        AppLogger.info(TAG, "NGN敲门, @" + from + ", host: " + (isDomain != 0 ? host + "(" + finalIp + ")" : host) + ", port: " + port + ", protocol: " + protocol +
                ", 返回值: " + (spaId == -99 ? "spa未初始化" : spaId) + (ignoreSpaConfig ? ", force" : "") +
                (useDefaultSpaKey ? ", use default key; " + rsp : ", use exchanged key") +
                ", used: " + (System.currentTimeMillis() - startTime) + " ms");

        // The result is the NGNCore knock id, -99 when no knock ran, or -101 from the early
        // return.
        return spaId;
    }

    /**
     * 保存配置信息到本地
     */
    public void cacheConfig(boolean spaEnabled,
                            boolean udpEnabled,
                            boolean tcpEnabled,
                            boolean icmpEnabled) {
        // Does nothing while NGN is disabled, so neither the in-memory flag nor the prefs change.
        if (!NgnService.ngnEnabled) {
            return;
        }

        // Only the SPA flag takes effect immediately. All four values are persisted, and the
        // constructor reads them back on its next run.
        this.spaEnabled = spaEnabled;

        LocalStore instance = LocalStore.Holder.INSTANCE;
        instance.prefs.putBoolean("key_spa_fwknop_enable", spaEnabled);
        instance.prefs.putBoolean("key_udp_knock_enable", udpEnabled);
        instance.prefs.putBoolean("key_tcp_knock_enable", tcpEnabled);
        instance.prefs.putBoolean("key_icmp_knock_enable", icmpEnabled);

        AppLogger.info(TAG, "NGN敲门, 缓存配置到文件: spa: " + spaEnabled +
                ", udp: " + udpEnabled + ", tcp: " + tcpEnabled + ", icmp: " + icmpEnabled);
    }
    /**
     * The Bundle carries an int request_result (0 for success, 1 for local or transport failure,
     * or a server code for POST) and a String ret_msg with the response body or error text.
     */
    public interface ResultCallback {
        void onResult(Bundle bundle);
    }

    /**
     * Targets the short-connection servers and passes command 0 to the header builder. If the
     * built URL list is empty, sendPostRequest delivers result 1 without sending anything.
     */
    public void exchangeSpaKey(String spaKeyReqJson, NgnService.ResultCallback callback) {
        ServerUrlManager optManager = ServerUrlManager.Holder.instance;
        String methodPath = "/api/public/spa/exchangekey";
        List<String> serverIps = optManager.getShortConnServers();
        List<String> urlList = optManager.buildUrls(methodPath, serverIps);
        AppLogger.info("Main_NetworkService", "spa key exchange, 请求url = " + urlList + " params = " + spaKeyReqJson);
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        String tmpMid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        Map<String, String> headers = optManager.buildRequestHeaders(0, guid, tmpMid);
        sendPostRequest(CommandIds.exchangeId, urlList, headers, spaKeyReqJson, callback);
    }

    /**
     * 上报策略版本
     */
    public void reportPolicyVersion(int policyType, String policyVersion) {
        // An empty or null version is logged and dropped; nothing is sent.
        if (TextUtils.isEmpty(policyVersion)) {
            AppLogger.info("Main_NetworkService", "reportPolicyVersion policyVer is null");
            return;
        }
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        String tmpMid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        ServerUrlManager optManager = ServerUrlManager.Holder.instance;
        // The same GUID and mid getters are called again here, so the query string and the headers
        // both use their current values.
        String methodPath = String.format("/data_report.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", 40007056,
                GuidManager.GuidManagerHolder.instance.getGuid(),
                DeviceRegister.DeviceRegisterHolder.instance.getMid()).trim();
        List<String> iplst = optManager.getDataReportServers();
        List<String> urlList = optManager.buildUrls(methodPath, iplst);
        Map<String, String> headers = optManager.buildRequestHeaders(40007056, guid, tmpMid);

        // For policyType 1 and version v2, the body becomes {"Type":1,"PolicyVer":"v2"}. If
        // building the JSON fails, data stays empty and the empty check below returns before
        // sending.
        String data = "";
        try {
            JSONObject param = new JSONObject();
            param.put("Type", policyType);
            param.put("PolicyVer", policyVersion);
            data = param.toString();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(data)) {
            AppLogger.info("Main_NetworkService", "上报策略版本, reportPolicyVersion data is null.");
            return;
        }
        AppLogger.info("Main_NetworkService", "上报策略版本, reportPolicyVersion data = " + data);
        // The command id is passed to ReportSender as a string. The success log follows the
        // hand-off rather than any server reply.
        ReportSender.send(ContextHolder.context, CommandIds.reportId + "", urlList, headers, data);
        AppLogger.info("Main_NetworkService", "上报策略版本, reportPolicyVersion 成功");
    }

    public void requestCompanyConfig(List<String> urlList, String mid,
                                     boolean isDefaultSpaKey,
                                     ResultCallback callback) {
        AppLogger.info("Main_NetworkService", "6003全局配置, requestCompanyConfig 请求url = " + urlList + ", useDefaultSpaKey: " + isDefaultSpaKey);
        // Thin wrapper that only adds a log line. isDefaultSpaKey becomes the request's encrypted
        // flag.
        sendGetRequest(urlList, mid, isDefaultSpaKey, callback);
    }

    public final void sendGetRequest(List<String> urlList, String mid,
                                boolean needsSpaKey,
                                ResultCallback callback) {
        // An empty URL list is reported to the callback at once as result 1, with no network call.
        if (urlList.isEmpty()) {
            deliverResult(1, "get request urlList is empty", callback);
            return;
        }

        NetRequest request = new NetRequest();
        request.urls = urlList;
        // needsSpaKey is passed straight through as the NetRequest encrypted flag.
        request.encrypted = needsSpaKey;

        // Proxy headers are built from the given mid and attached as request params.
        Map<String, String> headers = ProxyHeaderUtils.buildHeaders(true, 2,
                true, true, mid);

        request.putParams(headers);
        Listener listener = new Listener() {
            @Override
            public void onValue(Object value) {
                AppLogger.info("Main_NetworkService", "sendGetRequest onSuccess retResult = " + value);
                // Any successful GET is reported as 0 with the raw body; unlike POST, no server
                // return code is inspected.
                deliverResult(0, (String) value, callback);
            }

            @Override
            public void onMessage(String message) {
                AppLogger.info("Main_NetworkService", "sendGetRequest onFail: " + message);
                deliverResult(1, message, callback);
            }
        };
        request.method = HttpMethod.GET;
        RequestDispatcher.requestNow(request, listener);
    }

    /**
     * Shared by both request paths. callback is dereferenced without a null check, so every caller
     * must supply one.
     */
    public void deliverResult(int requestResult, String responseText, ResultCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_result", requestResult);
        bundle.putString("ret_msg", responseText);
        callback.onResult(bundle);
    }

    public final void sendPostRequest(int commandId,
                                 List<String> urlList,
                                 Map<String, String> headers,
                                 String params,
                                 ResultCallback callback){

        if (urlList.isEmpty()) {
            deliverResult(1, "urlList is empty", callback);
            return;
        }

        NetRequest request = new NetRequest();
        request.method = HttpMethod.POST_JSON;
        // The command id travels in the request's host field as a decimal string, and the JSON
        // body travels in sign.
        request.host = String.valueOf(commandId);
        request.urls = urlList;
        request.putParams(headers);
        request.sign = params;
        Listener listener = new Listener() {
            @Override
            public void onValue(Object value) {
                CompanyConfigManager configManager = CompanyConfigManager.InstanceHolder.instance;
                // The result code comes from "ret" when present, otherwise "RetCode", and
                // otherwise defaults to 1. A result of 1 triggers a second pass over the
                // lowercased body, which catches other casings. For example, {"RETCODE":0} yields
                // 1 on the first pass, then 0 from "retcode" on the second. Any exception leaves
                // the code at whatever value had been reached.
                JSONObject resultJson = configManager.parseJson((String) value);
                int requestResult = 1;
                try {
                    if (resultJson.has("ret")) {
                        requestResult = resultJson.optInt("ret", 1);
                    } else if (resultJson.has("RetCode")) {
                        requestResult = resultJson.optInt("RetCode", 1);
                    } else {
                        requestResult = 1;
                    }
                    if (requestResult == 1) {
                        JSONObject resultJson2 = configManager.parseJson(((String) value).toLowerCase());
                        if (resultJson2.has("ret")) {
                            requestResult = resultJson2.optInt("ret", 1);
                        } else if (resultJson2.has("RetCode".toLowerCase())) {
                            requestResult = resultJson2.optInt("RetCode".toLowerCase(), 1);
                        }
                    }
                } catch (Exception e) {
                }
                AppLogger.info("Main_NetworkService", "sendPostRequest onSuccess retCode = " + requestResult + ", retResult = " + value);
                // The raw, non-lowercased body is delivered with the derived code, so a non-zero
                // server code arrives as that code rather than 1.
                deliverResult(requestResult, (String) value, callback);
            }

            @Override
            public void onMessage(String message) {
                AppLogger.info("Main_NetworkService", "sendPostRequest onFail retMsg = " + message);
                // Transport failures always map to result 1, carrying the error message text.
                deliverResult(1, message, callback);
            }
        };
        RequestDispatcher.requestNow(request, listener);
    }
}
