/*
 * Fetches the 40006638 policy for business 170 and applies its settings. requestConfig posts the
 * stored policy MD5 and last business version through the shared NgnService.
 * StrategyResponseHandler checks the reply and calls parseConfigs on the singleton held in
 * ConfigHolder. parseConfigs saves the certificate-check switch, the protocol type and the refresh
 * interval. Refreshes are timed with message code 1 on a main-looper handler: scheduleNextRequest
 * sets it from the stored interval, and the response handler sets a two-minute retry after
 * failures.
 */
package app.companyconfig;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.crypto.keys.KeyManager;
import app.encrypt.HttpsUtils;
import app.encrypt.ProxyHeaderUtils;
import app.log.AppLogger;
import enums.LocalStore;

/**
 * 加载 6638 协议的配置（证书、服务器策略、是否新旧证书）
 */
public class PolicyConfigLoader {
    /**
     * The only business id requested; StrategyResponseHandler matches the literal 170, so the two
     * values must stay equal.
     */
    private static final int BUSINESS_ID = 170;
    /**
     * Defaults to 10 minutes, 600000 ms, and is recomputed by scheduleNextRequest.
     */
    public int retryIntervalMs = 10 * 60 * 1000;
    /**
     * Message code 1 is posted and cancelled both here and in StrategyResponseHandler, so each
     * site replaces any pending refresh instead of stacking another one.
     */
    public Handler handler = new RefreshHandler(this, Looper.getMainLooper());

    public interface ConfigHolder {
        PolicyConfigLoader instance = new PolicyConfigLoader(null);
    }

    /**
     * The argument is ignored; the handler is always created by the field initializer.
     */
    public PolicyConfigLoader(RefreshHandler refreshHandler) {}

    public final void scheduleNextRequest() {
        LocalStore instance = LocalStore.Holder.INSTANCE;
        // The stored interval is in minutes, and a missing or zero value falls back to 10 minutes.
        // For example, 30 gives 30*60*1000 = 1800000 ms.
        int intervalTime = (instance.prefs.getInt("key_request_6638_interval_time", 0)) * 60 * 1000;
        retryIntervalMs = intervalTime == 0 ? 10 * 60 * 1000 : intervalTime;
        // Removing the pending message first leaves at most one scheduled refresh.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,retryIntervalMs);
    }

    public final void requestConfig() {
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        NgnService ngnService = NgnService.NgnHolder.instance;
        String tmpMid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        ServerUrlManager optManager = ServerUrlManager.Holder.instance;
        String methodPath = String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", 40006638, guid, tmpMid).trim();
        List<String> iplst = optManager.getShortConnServers();
        // When no short-connection servers are configured, the server list kept by
        // CompanyConfigManager is used instead.
        if (iplst.isEmpty()) {
            iplst = CompanyConfigManager.InstanceHolder.instance.getShortUrlsFromDao();
        }

        List<String> urlList = optManager.buildUrls(methodPath,iplst);
        AppLogger.info("Main_NetworkService", "拉取6638策略, request6638Config 请求url = " + urlList);
        Map<String, String> headers = optManager.buildRequestHeaders(40006638, guid, tmpMid);
        Map<String, String> proxyheaders = ProxyHeaderUtils.buildHeaders(true, 2, true, true,
                DeviceRegister.DeviceRegisterHolder.instance.getMid());
        // Proxy headers are merged last, so they override command headers that share a key.
        headers.putAll(proxyheaders);
        String strategyReqList = "";
        AppLogger.info("LifeChannelConfig", "getStrategyReqList: ");
        // The body has the form {"PolicyMd5":stored md5 or
        // "","BusinessList":[{"BusinessId":170,"LastVersion":saved version}]}. If building it
        // throws, the empty string is posted.
        try {
            JSONArray businessList = new JSONArray();
            int[] businessIds = {BUSINESS_ID};
            for (int businessId : businessIds) {
                JSONObject business = new JSONObject();
                business.put("BusinessId", businessId);
                business.put("LastVersion", LocalStore.Holder.INSTANCE.getVersion("" + businessId));
                businessList.put(business);
            }
            JSONObject param = new JSONObject();
            param.put("PolicyMd5", LocalStore.Holder.INSTANCE.prefs.getString("key_6638_Policy_Md5", ""));
            param.put("BusinessList", businessList);
            strategyReqList = param.toString();
        } catch (Throwable t) {
        }
        AppLogger.info("LifeChannelConfig", "param = " + strategyReqList);
        // Command 6638 becomes the request's host field in sendPostRequest, and
        // StrategyResponseHandler handles the result.
        ngnService.sendPostRequest(6638, urlList, headers, strategyReqList,
                new StrategyResponseHandler(ngnService));
    }

    /**
     * 发送请求结果
     */
    public final void sendRequestResult(int requestResult, String retMsg, NgnService.ResultCallback callBack) {
        // The callback is optional here, unlike NgnService.deliverResult. Every call in this
        // document passes null, so these calls only log.
        AppLogger.info("LifeChannelConfig", "sendRequestResult: retCode = " + requestResult + ", retMsg = " + retMsg);
        Bundle bundle = new Bundle();
        bundle.putInt("request_result", requestResult);
        bundle.putString("ret_msg", retMsg);
        if (callBack != null) {
            callBack.onResult(bundle);
        }
    }

    public final void parseConfigs(JSONObject bussinessList) {
        try {
            // The version is saved before Data is read, so it is stored even when the configs are
            // missing or malformed.
            int version = bussinessList.getInt("Version");
            LocalStore instance = LocalStore.Holder.INSTANCE;
            instance.saveVersion("" + BUSINESS_ID, version);
            JSONObject dataObj = bussinessList.getJSONObject("Data");
            JSONArray configs = dataObj.getJSONArray("Configs");
            if (configs != null && configs.length() > 0) {
                boolean serverPolicyChanged = false;
                for (int j = 0; j < configs.length(); j++) {
                    JSONObject configJson = configs.getJSONObject(j);
                    if (configJson.has("Name") && configJson.has("Details")) {
                        String name = configJson.getString("Name");
                        JSONObject contents = configJson.getJSONObject("Details");
                        if (TextUtils.equals(name, "check_svr_certs")) {
                            if (contents.has("ioa_client")) {
                                // Only "on" enables server certificate checks; any other value
                                // disables them. The stored default of true is what the comparison
                                // uses the first time.
                                boolean result = TextUtils.equals(contents.getString("ioa_client"), "on");
                                KeyManager instance2 = KeyManager.InstanceHolder.instance;
                                boolean cur = instance2.store.getBoolean("key_need_check_server_certs", true);
                                instance2.store.putBoolean("key_need_check_server_certs", result);
                                AppLogger.info("LifeChannelConfig", "6638验证服务器证书开关 " + result);
                                if (result != cur) {
                                    serverPolicyChanged = true;
                                }
                            }
                        } else if (TextUtils.equals(name, "proto_type")) {
                            if (contents.has("proto")) {
                                // "1" maps to 1 and anything else maps to 0. The stored default is
                                // -1, so the first value ever written counts as a change.
                                int protoType = TextUtils.equals(contents.getString("proto"), "1") ? 1 : 0;
                                KeyManager instance2 = KeyManager.InstanceHolder.instance;
                                int cur = instance2.store.getInt("KEY_USE_NEW_CERT_KEY", -1);
                                instance2.store.putInt("KEY_USE_NEW_CERT_KEY", protoType);
                                AppLogger.info("LifeChannelConfig", "6638是否新证书和密钥 " + protoType);
                                if (protoType != cur) {
                                    serverPolicyChanged = true;
                                }
                            }
                        } else if (TextUtils.equals(name, "cron_interval")) {
                            if (contents.has("value")) {
                                String value = contents.getString("value");
                                if (!TextUtils.isEmpty(value)) {
                                    LocalStore instance2 = LocalStore.Holder.INSTANCE;
                                    // The default used here is 10, while scheduleNextRequest
                                    // treats a missing value as 0 and then 10 minutes. A first
                                    // value of 10 therefore does not reschedule. A non-numeric
                                    // value throws; the outer catch absorbs it, which ends the
                                    // loop and skips the reset below.
                                    int curTime = instance2.prefs.getInt("key_request_6638_interval_time", 10);
                                    int newTime = Integer.parseInt(value);
                                    instance2.prefs.putInt("key_request_6638_interval_time", newTime);
                                    if (curTime != newTime) {
                                        scheduleNextRequest();
                                    }

                                }
                            }
                        }
                    }
                }
                // Runs once after the loop, however many settings changed. Clearing
                // HttpsUtils.initialized is what the log line describes as reloading certificates.
                if (serverPolicyChanged) {
                    AppLogger.info("LifeChannelConfig", "6638 策略变化，所以重新加载证书");
                    HttpsUtils.initialized = false;
                }
            }
        } catch (Throwable t) {
        }
    }

}
