/*
 * Keeps the signed-in user's state and turns network results into app events. Request callbacks
 * post numbered messages to one handler on the main looper, and handleMessage routes each code.
 * 101 clears local login state, 105 saves graphic-lock data, 108 and 110 hand a login response to
 * the network helper, and 102, 103, 104 and 106 are fanned out to secondary callbacks. Stored
 * login JSON is read back at construction to fill userInfo. Logout builds an encrypted ticket
 * request and then clears state through message 101. Two lock-guarded listener lists are copied
 * before each fan-out.
 */
package app.login3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginInfo;
import app.codec.DeviceInfoUtils;
import app.fragment.EventDispatcher;
import app.log.AppLogger;
import app.logging.LogLevel;
import app.log3.TextBuilders;
import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;
import app.login.LogoutInfoCallback;
import app.security.DataSecurity;
import app.security.SaveLoginDataTask;
import app.storage.LocalStorage;
import app.util2.AppUtils;
import app.vpn.service.LogHub;
import auth.secondary.SecondaryManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginManager {
    /**
     * Log tag built from the class's simple name with the "MUM_" prefix; the callback classes log
     * under it too.
     */
    public static final String TAG = TextBuilders.appendSimpleName(LoginManager.class, TextBuilders.newBuilder("MUM_"));
    public long lastUpdateTime;
    /**
     * Bound to the main looper, so every result posted from network callbacks is handled on the
     * main thread, one message at a time.
     */
    public final Handler handler;
    public final LoginNetworkImpl requester;
    /**
     * Ticket-login listeners, guarded by loginCallbacksLock and notified on message 110.
     */
    public final List<LoginCallback> loginCallbacks = new ArrayList();
    /**
     * Secondary graphic listeners, guarded by graphicCallbacksLock and notified on messages 102,
     * 103, 104 and 106.
     */
    public final List<app.login.LoginManager.SecondaryGraphicCallback> secondaryCallbacks = new ArrayList();
    /**
     * Filled from stored login data at construction and replaced by a fresh empty instance on
     * message 101.
     */
    public LoginInfo userInfo = new LoginInfo();
    public final Object loginCallbacksLock = new Object();
    public final Object graphicCallbacksLock = new Object();

    public interface LoginCallback {
        void onResult(Bundle bundle);
    }

    public interface LoginManagerHolder {
        /**
         * The shared instance is created when this holder's field is first read, following
         * interface initialization rules.
         */
        static final LoginManager instance = new LoginManager();
    }

    /**
     * Builds the message handler, then restores userInfo from the stored login JSON; if that JSON
     * is missing or invalid, userInfo stays empty.
     */
    public LoginManager() {
        this.requester = new LoginNetworkImpl();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    AppLogger.info(LoginManager.TAG, "msg is null");
                    return;
                }
                TextBuilders.appendIntAndLog(TextBuilders.newBuilder("msg.what = "), msg.what, LoginManager.TAG);
                switch (msg.what) {
                    // Logout result: local state is cleared whatever retCode is. That covers the
                    // in-memory user, the login cache, the stored login data and the
                    // SecondaryManager session, and only then does the event go out with type 101.
                    case 101:
                        int retCode = msg.arg1;
                        LogHub.log(LogLevel.info, LoginManager.TAG, "LOGIN_OUT logoutRetCode: " + retCode);
                        AppLogger.info(LoginManager.TAG, "clearData");
                        LoginManager.this.userInfo = new LoginInfo();
                        LocalStorage.Holder.INSTANCE.setLoginCache("");
                        LoginManager.this.setLoginData("");
                        SecondaryManager.Holder.INSTANCE.logout();
                        // The third argument is a call-site label, not server text.
                        LoginManager.this.sendLoginData(101, retCode, "LoginManager.sendLogoutResult");
                        return;
                    // For these codes arg2 carries the step, which each sending callback sets
                    // equal to its message code.
                    case 102:
                    case 103:
                    case 104:
                    case 106:
                        int requestResult = msg.arg1;
                        int trigger = msg.arg2;
                        AppLogger.debug(LoginManager.TAG, "sendSecondaryGraphicResult() called  retType = " + trigger + ", code = " + requestResult);
                        List<app.login.LoginManager.SecondaryGraphicCallback> graphicCallbacks;
                        // Copying under the lock lets listeners register or unregister during
                        // onResult without disturbing the loop, and the lock is not held while
                        // they run.
                        synchronized (LoginManager.this.graphicCallbacksLock) {
                            graphicCallbacks = new ArrayList<>(LoginManager.this.secondaryCallbacks);
                        }
                        if (graphicCallbacks.isEmpty()) {
                            return;
                        }
                        // One bundle is shared by all listeners, so a listener that edits it
                        // changes what later ones see.
                        Bundle secondaryBundle = new Bundle();
                        secondaryBundle.putInt("key_secondary_request_step", trigger);
                        secondaryBundle.putInt("key_secondary_request_result", requestResult);
                        for (app.login.LoginManager.SecondaryGraphicCallback graphicCallback : graphicCallbacks) {
                            graphicCallback.onResult(secondaryBundle);
                        }
                        return;
                    // Graphic-lock data is saved only on retCode 0, and the enabled flag follows
                    // whether that data is non-empty, so null or "" stores the flag as false.
                    case 105:
                        int retCode2 = msg.arg1;
                        String userInfo = (String) msg.obj;
                        AppLogger.info(LoginManager.TAG, "GET_GRAPHIC_LOCK retCode = " + retCode2 + ", graphicData length = " + (userInfo == null ? 0 : userInfo.length()));
                        if (retCode2 == 0) {
                            AppLogger.info(LoginManager.TAG, "Gesture ::  save  graphicData length = " + (userInfo == null ? 0 : userInfo.length()));
                            boolean status = !TextUtils.isEmpty(userInfo);
                            LocalStorage.Holder.INSTANCE.setGraphicLockEnabled(status);
                            LocalStorage.Holder.INSTANCE.saveGraphicLock(userInfo);
                            return;
                        }
                        return;
                    // retCode 0 always applies the response and sends event type 102. With a
                    // nonzero code, a body of "App Data Exception." returns early with no event. A
                    // JSON body containing errorcode, such as {"errorcode":5}, sets expire and
                    // takes the same path as success.
                    case 108:
                        int retCode3 = msg.arg1;
                        String retAccountMsg = (String) msg.obj;
                        LogHub.log(LogLevel.info, LoginManager.TAG, "checkTicketValid, 检查大票 retCode = " + msg.arg1 + ", retAccountMsg = " + retAccountMsg);
                        boolean expire = false;
                        if (retCode3 != 0) {
                            // Only an explicit error response from the server counts as an expired ticket
                            if (!("App Data Exception.".equals(retAccountMsg) || "App Login Data Exception.".equals(retAccountMsg) || !AppUtils.isValidJson(retAccountMsg) || !retAccountMsg.contains("errorcode"))) {
                                expire = true;
                            }
                            if (!expire) {
                                LogHub.log(LogLevel.info, LoginManager.TAG, "checkTicketValid, 检查大票接口不通未返回过期的情况下, 不注销大票");
                                return;
                            }
                            // Same two calls as the success branch below, so an expiry and a
                            // success both reach listeners as event type 102, told apart by the
                            // code.
                            LoginNetworkHelper.LoginNetworkHolder.instance.onLoginSuccessV2(retCode3, retAccountMsg);
                            LoginManager.this.sendLoginData(102, retCode3, "LoginManager.checkTicket.checkTicketValid");
                            return;
                        }
                        LoginNetworkHelper.LoginNetworkHolder.instance.onLoginSuccessV2(retCode3, retAccountMsg);
                        LoginManager.this.sendLoginData(102, retCode3, "LoginManager.checkTicket.checkTicketValid");
                        return;
                    // Ticket-login response: the helper applies it first, then each registered
                    // LoginCallback gets the code and the raw response text; with no listeners,
                    // only the helper call happens.
                    case 110:
                        LogHub.log(LogLevel.info, LoginManager.TAG, "handle response LOGIN_SUCC_V2.");
                        int retCode4 = msg.arg1;
                        String userInfo2 = (String) msg.obj;
                        LogHub.log(LogLevel.info, LoginManager.TAG, "LoginResultProcess, retCode: " + retCode4 + ", retMsg: " + userInfo2);
                        LoginNetworkHelper.LoginNetworkHolder.instance.onLoginSuccessV2(retCode4, userInfo2);
                        AppLogger.info(LoginManager.TAG, "sendRequestResult: retCode = " + retCode4);
                        List<LoginCallback> requestCallbacks;
                        synchronized (LoginManager.this.loginCallbacksLock) {
                            requestCallbacks = new ArrayList<>(LoginManager.this.loginCallbacks);
                        }
                        if (requestCallbacks.isEmpty()) {
                            return;
                        }
                        // key_login_error_msg carries the whole response text, on success as well
                        // as on failure.
                        Bundle loginBundle = new Bundle();
                        loginBundle.putInt("key_login_code", retCode4);
                        loginBundle.putString("key_login_error_msg", userInfo2);
                        for (LoginCallback loginCallback : requestCallbacks) {
                            loginCallback.onResult(loginBundle);
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        setUserInfo(LoginRespData.parse(getLoginData()));
    }

    /**
     * Copies the account fields into the current userInfo only for a successful response whose
     * data status is 0; any other input, including null, leaves it unchanged. Status defaults to
     * -1 when absent, so data without Status is rejected.
     */
    public void setUserInfo(LoginRespData respData) {
        if (respData != null && respData.errorCode == 0 && respData.data != null && respData.data.status == 0) {
            LogHub.log(LogLevel.info, TAG, "setUserInfo, data valid");
            this.userInfo.accountId = respData.data.id;
            this.userInfo.menuId = respData.data.menuId;
            this.userInfo.uid = respData.data.userId;
            this.userInfo.nickname = respData.data.userName;
            this.userInfo.avatar = respData.data.ticket;
        }
    }

    /**
     * Reads the stored login response JSON under key k_l_d_2, with an empty-string default; both
     * the constructor and logout rely on it.
     */
    public String getLoginData() {
        String loginData = LocalStorage.Holder.INSTANCE.mmkv.getString("k_l_d_2", "");
        LogHub.log(LogLevel.info, "MUM_MUMDao", "getLoginDataV2, has data: " + !TextUtils.isEmpty(loginData));
        AppLogger.info("MUM_MUMDao", "getLoginData has data = " + !TextUtils.isEmpty(loginData));
        return loginData;
    }

    /**
     * Always overwrites k_l_d_2, so passing "" erases the stored response, as message 101 does.
     * Only non-empty data is also handed to DataSecurity through a thread-pool task; the empty
     * case just logs.
     */
    public void setLoginData(String loginData) {
        LocalStorage storage = LocalStorage.Holder.INSTANCE;
        LogHub.log(LogLevel.info, "MUM_MUMDao", "setLoginDataV2, has data: " + !TextUtils.isEmpty(loginData));
        storage.mmkv.putString("k_l_d_2", loginData);
        DataSecurity dataSecurity = DataSecurity.Holder.INSTANCE;
        if (!TextUtils.isEmpty(loginData) && !TextUtils.isEmpty(loginData)) {
            // Posting to the pool runs the DataSecurity save off the caller's thread.
            ServiceManager.with(ContextHolder.application).getService(IThreadPool.class)
                    .postTask(new SaveLoginDataTask(dataSecurity, loginData), "DataSecurity-saveLoginData", 1);
        } else {
            AppLogger.info("MUM_DataSecurity", "saveLoginData: loginData is null.");
        }
    }

    /**
     * Ends the session locally at once and only informs the server. With no stored data it posts
     * 101 and returns without a request. Otherwise it sends the ticket logout request and posts
     * 101 without waiting for an answer, so local state clears whatever the server replies.
     */
    public void logout() {
        LogHub.log(LogLevel.info, TAG, "logout");
        String loginData = getLoginData();
        if (TextUtils.isEmpty(loginData)) {
            Message msg = this.handler.obtainMessage();
            msg.what = 101;
            msg.arg1 = 0;
            // obj is not read by the 101 handler; only arg1 reaches the event.
            msg.obj = "login data is null";
            this.handler.sendMessage(msg);
            return;
        }
        LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "getLogoutParams");
        // Stays "" when the data has no parsable ticket or building fails, and the request is
        // still sent with that empty body.
        String params = "";
        if (!TextUtils.isEmpty(loginData)) {
            LoginRespData respData = LoginRespData.parse(loginData);
            if (respData != null && respData.data != null && !TextUtils.isEmpty(respData.data.ticket)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("MenuId", respData.data.menuId);
                    json.put("UserId", respData.data.userId);
                    json.put("DeviceId", app.login.LoginManager.Holder.INSTANCE.deviceId);
                    json.put("DeviceType", respData.data.deviceType);
                    json.put("Ticket", respData.data.ticket);
                    json.put("TicketType", respData.data.ticketType);
                    json.put("HostName", helper.toEmpty(DeviceInfoUtils.getDeviceName(ContextHolder.application)));
                    json.put("Ip", AppUtils.getIpAddress(ContextHolder.application));
                    json.put("Mac", DeviceInfoUtils.getMacAddress(ContextHolder.application));
                    String os = DeviceInfoUtils.getRomVersion();
                    json.put("Os", TextUtils.isEmpty(os) ? "Android" : os);
                    // Seconds since the epoch: 12345678 ms becomes 12345.
                    json.put("Timestamp", System.currentTimeMillis() / 1000L);
                    LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "getLogoutParams, json size: " + json.length());
                    // The JSON is deflated and encrypted into the string body. params is assigned
                    // only here, so an exception anywhere above leaves it empty.
                    params = DeviceInfoUtils.deflateAndEncrypt(json.toString().getBytes());
                } catch (Exception e) {
                    LogHub.log(LogLevel.error, "MUM_LoginNetworkHelper",
                            TextBuilders.newBuilder("getLogoutParams, err !!!\n").append(e.getMessage()).toString());
                }
            }
        }
        AppLogger.info("MUM_LoginNetworkHelper", "getLogoutUrl: ");
        List<String> url = helper.buildUrlList("/api/v1/Auth/LogoutTicketV1");
        AppLogger.info("MUM_LoginNetworkHelper", "getLogoutUrl: url = " + url);
        LoginNetworkImpl loginNetworkImpl = this.requester;
        // The server's answer is only logged and never influences the local logout below.
        LoginNetworkImpl.ResultCallback callback = new LoginNetworkImpl.ResultCallback() {
            @Override
            public void onResult(int retCode, String data) {
                LogHub.log(LogLevel.info, LoginManager.TAG, "logout, retCode: " + retCode + ", data:" + data);
            }
        };
        LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl", "logout");
        loginNetworkImpl.sendHttpPostRequestV2(url, params, new LogoutInfoCallback(loginNetworkImpl, callback));
        Message msg2 = this.handler.obtainMessage();
        msg2.what = 101;
        msg2.arg1 = 0;
        msg2.obj = "Finish";
        this.handler.sendMessage(msg2);
    }

    /**
     * Null and already-registered callbacks (compared with equals via contains) are ignored, so a
     * listener is called at most once per message.
     */
    public void registerSecondaryCallback(app.login.LoginManager.SecondaryGraphicCallback secondaryGraphicCallback) {
        AppLogger.debug(TAG, "registerSecondaryCallback() called with: secondaryGraphicCallback = [" + secondaryGraphicCallback + "]");
        synchronized (this.graphicCallbacksLock) {
            if (secondaryGraphicCallback != null) {
                if (!this.secondaryCallbacks.contains(secondaryGraphicCallback)) {
                    this.secondaryCallbacks.add(secondaryGraphicCallback);
                }
            }
        }
    }

    /**
     * Removes the first equal entry; null or unknown callbacks change nothing.
     */
    public void unregisterSecondaryCallback(app.login.LoginManager.SecondaryGraphicCallback secondaryGraphicCallback) {
        AppLogger.debug(TAG, "unregisterSecondaryCallback() called with: secondaryGraphicCallback = [" + secondaryGraphicCallback + "]");
        synchronized (this.graphicCallbacksLock) {
            if (secondaryGraphicCallback != null) {
                this.secondaryCallbacks.remove(secondaryGraphicCallback);
            }
        }
    }

    /**
     * Adds a callback for the result of a ticket login (code 110); null and duplicates are ignored.
     */
    public void registerCallback(LoginCallback callback) {
        synchronized (this.loginCallbacksLock) {
            if (callback != null && !this.loginCallbacks.contains(callback)) {
                this.loginCallbacks.add(callback);
            }
        }
    }

    /**
     * Null or unregistered callbacks leave the list unchanged.
     */
    public void unregisterCallback(LoginCallback callback) {
        synchronized (this.loginCallbacksLock) {
            this.loginCallbacks.remove(callback);
        }
    }

    /**
     * Broadcasts a login event through EventDispatcher in a new bundle. Within this class, retType
     * 101 marks logout and 102 a checked ticket. retCode is the server or local code, and retMsg
     * names the call site.
     */
    public void sendLoginData(int retType, int retCode, String retMsg) {
        LogHub.log(LogLevel.info, TAG, "sendLoginData, retType: " + retType + ", retCode: " + retCode + ", retMsg: " + retMsg);
        Bundle bundle = new Bundle();
        bundle.putInt("key_ret_type", retType);
        bundle.putInt("key_ret_code", retCode);
        bundle.putString("key_ret_msg", retMsg);
        EventDispatcher.InstanceHolder.INSTANCE.dispatch(bundle);
    }
}
