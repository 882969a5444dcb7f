/*
 * Fetches a policy from the server each time message code 1 arrives on the given looper. It builds
 * a JSON body from a stored policy hash and the logged-in account id. It then posts that body,
 * with device guid and mid, to a command URL on the short-connection servers. The reply goes to
 * PolicyResultCallback, which hands it back to the fetcher. After each send the handler queues
 * message 1 again after the fetcher's update interval, so one trigger keeps a repeating fetch
 * cycle going.
 */
package app.ngn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.companyconfig.NgnService;
import app.companyconfig.ServerUrlManager;
import app.log.AppLogger;
import enums.LocalStore;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NgnPolicyHandler extends Handler {
    public final NgnPolicyFetcher fetcher;

    public NgnPolicyHandler(NgnPolicyFetcher ngnPolicyFetcher, Looper looper) {
        super(looper);
        this.fetcher = ngnPolicyFetcher;
    }

    @Override
    public void handleMessage(Message message) {
        // Only code 1 does any work; messages with any other code fall through and are ignored.
        if (message.what == 1) {
            NgnPolicyFetcher ngnPolicyFetcher = this.fetcher;
            Objects.requireNonNull(ngnPolicyFetcher);
            String guid = GuidManager.GuidManagerHolder.instance.getGuid();
            String mid2 = DeviceRegister.DeviceRegisterHolder.instance.getMid();
            NgnService ngnService = NgnService.NgnHolder.instance;
            String str = "";
            // If reading preferences, looking up the login service or building the JSON throws,
            // str keeps its initial value and the request is still sent.
            try {
                String string = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_MD5", "");
                LoginInfo userInfo = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("PolicyMd5", string);
                jSONObject.put("Uid", "" + userInfo.accountId);
                jSONObject.put("BusinessList", new JSONArray());
                str = jSONObject.toString();
            } catch (Exception unused) {
            }
            AppLogger.info("NGN_PolicyFetcher", "getRequestParams  param = " + str);
            PolicyResultCallback policyResultCallback = new PolicyResultCallback(ngnPolicyFetcher);
            Objects.requireNonNull(ngnService);
            ServerUrlManager serverUrlManager = ServerUrlManager.Holder.instance;
            String guid2 = GuidManager.GuidManagerHolder.instance.getGuid();
            String mid4 = DeviceRegister.DeviceRegisterHolder.instance.getMid();
            // The command number fills %1$d and the freshly read guid and mid fill %2$s and %3$s,
            // giving the path that is combined with the short-connection server list.
            List<String> buildUrls = serverUrlManager.buildUrls(String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", 40006622, guid2, mid4).trim(), serverUrlManager.getShortConnServers());
            AppLogger.info("Main_NetworkService", "NGN策略, fetchNgnPolicy 请求url = " + buildUrls + " params = " + str);
            // The headers use the guid and mid read at the top of the method, while the URL uses
            // the second reads.
            ngnService.sendPostRequest(6622, buildUrls, serverUrlManager.buildRequestHeaders(40006622, guid, mid2), str, policyResultCallback);
            // Schedule the next periodic fetch
            this.fetcher.loadUpdateInterval();
            // Clearing pending code-1 messages first leaves exactly one scheduled fetch, so an
            // extra trigger cannot stack up duplicate timers.
            this.fetcher.handler.removeMessages(1);
            this.fetcher.handler.sendEmptyMessageDelayed(1, this.fetcher.updateIntervalMs);
        }
    }
}
