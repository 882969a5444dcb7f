/*
 * Handles the page's temporary-ticket event. The handler checks the parameters, packs device
 * details and the ticket into a compressed, encrypted payload, and posts a ticket request to the
 * thread pool. A one-shot login callback is registered before the task is posted, so the result
 * cannot arrive before anyone listens. That callback turns the outcome into the page's JSON answer
 * and, on success, sends the login data.
 */
package app.login3;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.temm.mummodule.login.v2.jsapi.data.JSAPIResult;
import com.tencent.temm.mummodule.login.v2.jsapi.data.SendTempTicketParam;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.uem.h5container.api.IH5ContainerService;

import org.json.JSONObject;

import java.util.List;

import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.login.LoginNetworkHelper;
import app.login.NewIoaTicketTask;
import app.scan.config.GsonProvider;
import app.util2.AppUtils;

/**
 * Handles iOA_sendTempTicket from the login page: trades the page's temporary ticket for the
 * login ticket, answers the page, and on success reports the login (type 100).
 */
public class SendTempTicketHandler implements IH5ContainerService.EventCallback {

    public final WeWorkLogin login;

    public SendTempTicketHandler(WeWorkLogin login) {
        this.login = login;
    }

    @Override
    public void onEvent(String params, final IH5ContainerService.MessageCallback callback) {
        AppLogger.info(WeWorkLogin.TAG, "on iOA_sendTempTicket nativeCallback");
        SendTempTicketParam param = GsonProvider.getInstance().fromJson(params, SendTempTicketParam.class);
        // Missing or unparsable parameters, or an empty ticket, are answered with 1003 at once,
        // and no request is sent.
        if (param == null || TextUtils.isEmpty(param.tempTicket)) {
            JSAPIResult result = new JSAPIResult();
            result.ret = 1003;
            result.errMsg = "请求参数错误";
            login.sendResult(callback, result);
            return;
        }
        LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
        // This stays empty if building the payload throws; the request is still posted with the
        // empty body.
        String data = "";
        try {
            JSONObject json = new JSONObject();
            json.put("MenuId", param.menuID);
            json.put("UserId", param.userID);
            json.put("DeviceId", app.login.LoginManager.Holder.INSTANCE.deviceId);
            json.put("DeviceType", param.deviceType);
            json.put("Ticket", param.tempTicket);
            json.put("TicketType", param.ticketType);
            // Only the device name goes through toEmpty; the other values are put in as returned.
            json.put("HostName", helper.toEmpty(DeviceInfoUtils.getDeviceName(ContextHolder.application)));
            json.put("Ip", AppUtils.getLocalIpAddress(ContextHolder.application));
            json.put("Mac", DeviceInfoUtils.getMacAddress(ContextHolder.application));
            String os = DeviceInfoUtils.getRomVersion();
            // An empty ROM version is reported as Android.
            json.put("Os", TextUtils.isEmpty(os) ? "Android" : os);
            // Seconds rather than milliseconds: 1700000000123 ms becomes 1700000000.
            json.put("Timestamp", System.currentTimeMillis() / 1000L);
            // The JSON text is turned into bytes with the platform default charset, then
            // compressed and encrypted into the request text.
            data = DeviceInfoUtils.deflateAndEncrypt(json.toString().getBytes());
        } catch (Exception e) {
            AppLogger.error(WeWorkLogin.TAG, "sendTempTicket params err: " + e.getMessage());
        }
        final LoginManager manager = LoginManager.LoginManagerHolder.instance;
        // Answered once, from the code-110 result that stores the login data first.
        manager.registerCallback(new LoginManager.LoginCallback() {
            @Override
            public void onResult(Bundle bundle) {
                // Unregistering first makes this listener handle only one result, even if more
                // arrive later.
                manager.unregisterCallback(this);
                int code = bundle.getInt("key_login_code");
                JSAPIResult result = new JSAPIResult();
                // Only a non-zero code fills ret and errMsg; success keeps the result's defaults.
                // A missing message becomes the text null through String.valueOf.
                if (code != 0) {
                    result.ret = code;
                    result.errMsg = String.valueOf(bundle.getString("key_login_error_msg"));
                }
                login.sendResult(callback, result);
                // The page gets its answer before the login data is sent.
                if (code == 0) {
                    manager.sendLoginData(100, 0, WeWorkLogin.TAG);
                }
            }
        });
        // Builds the list of URLs for this API path from the base addresses the helper supplies.
        List<String> urlList = helper.buildUrlList("/api/v1/Auth/GetOfficialTicketV1");
        // The task runs on the shared thread pool under the given name, and its result goes to a
        // LoginResultCallback2 built on the same manager.
        ServiceManager.with(ContextHolder.application).getService(IThreadPool.class)
                .postTask(new NewIoaTicketTask(manager.requester, urlList, new LoginResultCallback2(manager), data),
                        "getNewIOAOfficialTicket", 1);
    }
}
