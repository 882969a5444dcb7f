/*
 * Fetches the compliance policy from the server, caches it in config and keeps it fresh on a
 * repeating timer. fetch answers from the cached config when there is one; otherwise requestConfig
 * posts a request built from the device guid, mid, login state and each business id's stored
 * version, and starts the timer. The reply passes through FetchResultCallback and ResultRunnable
 * on the main-looper handler, which store the config and notify either the caller's callback or
 * the callbacks list. RefreshHandler repeats the request every refreshIntervalMs, and a successful
 * login-view result adds one refresh two seconds later.
 */
package app.compliance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import antivirus.config.ProtectionSettings;
import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.companyconfig.IoaConfigCallback;
import app.companyconfig.NgnService;
import app.companyconfig.ServerUrlManager;
import app.encrypt.ProxyHeaderUtils;
import app.log.AppLogger;
import enums.LocalStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合规策略拉取
 */

public class ComplianceConfigFetcher {

    /**
     * Main-looper RefreshHandler where message 1 is the refresh tick; posting through it keeps
     * config writes and callback calls on the main thread.
     */
    public Handler handler;

    public ComplianceConfigFetcher(RefreshHandler refreshHandler) {
        handler = new RefreshHandler(this, Looper.getMainLooper());

        // Field initializers run before the constructor body, so serviceCallback is already set
        // here although it is declared below.
        ServiceManager.with(ContextHolder.application.getApplicationContext())
                .getService(LoginView.class)
                .setDismissCallback(this.serviceCallback);
    }

    public LoginView.Callback serviceCallback = new LoginView.Callback() {
        @Override
        public void onComplete(Bundle bundle) {
            if (bundle == null) {
                return;
            } else {
                int retType = bundle.getInt("key_ret_type", 0);
                int retCode = bundle.getInt("key_ret_code", 0);
                // Only type 100 with code 0 schedules an extra tick 2000 ms later; other results
                // and a null bundle change nothing.
                if (retType == 100 && retCode == 0) {
                    handler.sendEmptyMessageDelayed(1, 2000L);
                }

            }
        }
    };


    /**
     * 默认刷新间隔（毫秒）
     */
    public int refreshIntervalMs = 2 * 60 * 1000;

    /**
     * Listeners told when a fetch without a caller callback completes; copy-on-write iteration
     * lets them be added or removed while ResultRunnable walks the list.
     */
    public CopyOnWriteArrayList<FetchCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Last policy received with request_result 0; null until then, and while null every fetch goes
     * to the network.
     */
    public ProtectionSettings config;

    public void fetch(final FetchCallback callback) {
        if (this.config != null) {
            AppLogger.info("Main_IOAConfigFetcher", "IOA全局策略, 合规策略，直接用内存的配置");
            // The cached answer is posted rather than called directly, so the callback runs later
            // on the main thread, as it does on the network path.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConfigFetched(ComplianceConfigFetcher.this.config);
                    }
                }
            });
        } else {
            AppLogger.info("Main_IOAConfigFetcher", "IOA全局策略, 合规策略，冷启动或者配置为空，重新拉取配置");
            this.requestConfig(callback);
            this.updateRefreshInterval();
            // Clearing pending message 1 before re-arming keeps a single timer, e.g. a cold-start
            // fetch with 120000 ms leaves one tick due two minutes later.
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, this.refreshIntervalMs);
        }

    }

    public final void requestConfig(FetchCallback callback) {
        NgnService instance = NgnService.NgnHolder.instance;
        FetchResultCallback fetchCallback = new FetchResultCallback(ComplianceConfigFetcher.this, callback);

        //serviceID 40006621
        int serviceId = 6621;
        ServerUrlManager builder = ServerUrlManager.Holder.instance;
        GuidManager guidManager = GuidManager.GuidManagerHolder.instance;
        String key = guidManager.getGuid();
        String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        // The query carries the full command 40006621, while the header and the post use the short
        // id 6621.
        String path = String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s",
                new Object[]{40006621, key, mid}).trim();
        List<String> urls = builder.buildUrls(path, builder.getShortConnServers());

        Map<String, String> header = builder.buildRequestHeaders(serviceId, guidManager.getGuid(),
                DeviceRegister.DeviceRegisterHolder.instance.getMid());

        header.putAll(ProxyHeaderUtils.buildHeaders(true, 2, true, true, DeviceRegister.DeviceRegisterHolder.instance.getMid()));
        //参数拼装
        String bodyData = "";
        AppLogger.info("Main_IOAStrategyConfig", "getStrategyReqList: ");
        try {
            JSONArray businessList = new JSONArray();
            int[] businessIds = {147, 105, 104, 140, 162, 151};
            for (int i = 0; i < businessIds.length; i++) {
                int businessId = businessIds[i];
                JSONObject business = new JSONObject();
                business.put("BusinessId", businessId);
                business.put("LastVersion", LocalStore.Holder.INSTANCE.getVersion("" + businessId));
                businessList.put(business);
            }
            LoginInfo loginInfo = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo();
            int accountIdValue;
            String accountId;
            int loggedIn;
            // An account id of 0 or less counts as logged out, so AccountID is sent as "" and
            // IsLoggedIn as 0.
            if (loginInfo != null && (accountIdValue = loginInfo.accountId) > 0) {
                accountId = "" + accountIdValue;
                loggedIn = 1;
            } else {
                accountId = "";
                loggedIn = 0;
            }
            JSONObject params = new JSONObject();
            params.put("AccountID", accountId);
            params.put("IsLoggedIn", loggedIn);
            LocalStore localStore = LocalStore.Holder.INSTANCE;
            // The stored policy md5 is kept per uid; with no login info the key has no suffix.
            String md5Key = "key_IOA_Policy_Md5" + (loginInfo == null ? "" : loginInfo.uid);
            params.put("PolicyMd5", localStore.prefs.getString(md5Key, ""));
            params.put("BusinessList", businessList);
            bodyData = params.toString();
        } catch (Throwable ignored) {
        }
        // If building the JSON throws, bodyData stays empty and the request below is still sent
        // with an empty body.
        AppLogger.info("Main_IOAStrategyConfig", "requestIOAConfig param = " + bodyData);
        AppLogger.info("Main_NetworkService", "IOA全局策略, requestIOAConfig 请求url: " + urls + ", param: " + bodyData);
        //请求
        instance.sendPostRequest(serviceId, urls, header, bodyData, new IoaConfigCallback(instance, fetchCallback));
    }

    public final void updateRefreshInterval() {
        // The stored value is in minutes; 0 or missing falls back to 120000 ms, and 5 gives
        // 5*60*1000 = 300000 ms.
        int intervalMs = LocalStore.Holder.INSTANCE.prefs.getInt("KEY_NGN_POLICY_UPDATE_INTERVAL_MIN", 0) * 60 * 1000;
        this.refreshIntervalMs = intervalMs == 0 ? 120000 : intervalMs;
    }


    public interface FetchCallback {
        void onConfigFetched(ProtectionSettings config);
    }


    /**
     * 单例持有
     */
    public interface FetcherHolder {
        /**
         * Interface fields are implicitly static final, so this single fetcher is created when
         * FetcherHolder is first used.
         */
        ComplianceConfigFetcher instance = new ComplianceConfigFetcher(null);
    }
}
