/*
 * Holds the login session state and routes the results of login, logout, ticket check, graphic
 * lock and second-verification requests through one main-looper Handler, where each message code
 * picks a branch. Network callbacks post messages with the return code in arg1 and the body or
 * step in obj or arg2. The handler then updates LocalStorage and notifies the matching listener
 * list or the EventDispatcher. Each of the two listener lists has its own lock and is copied
 * before notification, so listeners run outside the lock. Construction loads the session id, open
 * id and stored login data from storage.
 */
package app.login2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.auth.LoginInfo;
import app.auth.SessionBean;
import app.codec.DeviceInfoUtils;
import app.fragment.EventDispatcher;
import app.log.AppLogger;
import app.login.LoginManager.LoginManagerCallback;
import app.login.LoginManager.SecondaryGraphicCallback;
import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;
import app.login.LogoutCallback;
import app.util2.AppUtils;
import app.vpn.service.LogHub;
import auth.secondary.SecondaryManager;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import java.util.ArrayList;
import java.util.List;
import app.logging.LogLevel;
import org.json.JSONObject;
import app.security.DataSecurity;
import app.security.SaveLoginDataTask;
import app.storage.LocalStorage;

/**
 * 数据登录类
 */
public class LoginManager {

    /**
     * Log tag shared with the callback classes in this package; its value is "MUM_LoginManager".
     */
    public static final String TAG = "MUM_" + LoginManager.class.getSimpleName();

    /**
     * Login result listeners; loginLock guards both registration and the snapshot taken before
     * notifying.
     */
    public final List<LoginManagerCallback> loginCallbacks = new ArrayList<>();
    public final Object loginLock = new Object();

    /**
     * Second-verification listeners, guarded by their own secondaryLock so the two lists never
     * block each other.
     */
    public final List<SecondaryGraphicCallback> secondaryCallbacks = new ArrayList<>();
    public final Object secondaryLock = new Object();

    public final LoginNetworkImpl networkClient = new LoginNetworkImpl();
    /**
     * Bound to the main looper, so every handleMessage branch and the listener calls it makes run
     * on the main thread, whichever thread posted the message.
     */
    public final Handler handler;
    public long lastUpdateTime;
    public LoginInfo loginInfo = new LoginInfo();
    public final SessionBean accountState = new SessionBean();
    /**
     * ClearIamLoginTask reads this when it runs; while it is false the IAM logout URL is never
     * opened.
     */
    public boolean clearIamAccount;

    public LoginManager() {
        // 从存储中获取 sessionId
        String sessionId = getSessionId();
        // The session id just read, like the open id below, falls back to the empty default when
        // absent; both are loaded before the handler exists.
        accountState.sessionId = sessionId;

        // 从存储中获取 openId
        String openId = getOpenId();
        accountState.openId = openId;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    AppLogger.info(TAG, "msg is null");
                    return;
                }

                AppLogger.info(TAG, "msg.what = " + msg.what);
                switch (msg.what) {
                    // 注销结果
                    case 1004:
                        // The stored type must be read before sendLogoutResult runs, because that
                        // call saves type 0; the value captured here is what the delayed IAM task
                        // checks.
                        final int loginType = LocalStorage.Holder.INSTANCE.mmkv.getInt("key_login_type", 0);
                        AppLogger.info("MUM_MUMDao", "getLoginType data = " + loginType);
                        clearIAMLoginAccount(loginType);
                        final int logoutRetCode = msg.arg1;
                        AppLogger.info(TAG, "LOGIN_OUT logoutRetCode = " + logoutRetCode);
                        // clearData wipes memory and storage first, so the logout notification in
                        // sendLogoutResult follows an already cleared state.
                        clearData();
                        sendLogoutResult(logoutRetCode);
                        break;

                    // 二次验证结果, arg2 为请求步骤
                    case 1007:
                    case 1008:
                    case 1009:
                    case 1011:
                        // All four codes share one path, with arg1 as the request result and arg2
                        // as the step; for example, 1011 from the close-lock callback arrives with
                        // step 106.
                        final int secondaryRetCode = msg.arg1;
                        final int secondaryRequestType = msg.arg2;
                        sendSecondaryGraphicResult(secondaryRetCode, secondaryRequestType);
                        break;

                    // 获取图形锁结果
                    case 1010:
                        final int retCodeGetGraphicLock = msg.arg1;
                        final String graphicData = (String) msg.obj;
                        AppLogger.info(TAG, "GET_GRAPHIC_LOCK retCode = " + retCodeGetGraphicLock
                                + ", graphicData length = " + (graphicData == null ? 0 : graphicData.length()));
                        // Only a zero code touches storage. An empty graphicData then disables the
                        // lock and stores the empty value, while non-empty data enables it; a
                        // failed request leaves the previous lock as it was.
                        if (retCodeGetGraphicLock == 0) {
                            AppLogger.info(TAG, "Gesture ::  save  graphicData length = "
                                    + (graphicData == null ? 0 : graphicData.length()));
                            boolean needSetGraphicLock = !TextUtils.isEmpty(graphicData);
                            final LocalStorage instance = LocalStorage.Holder.INSTANCE;
                            instance.setGraphicLockEnabled(needSetGraphicLock);
                            instance.saveGraphicLock(graphicData);
                        }
                        break;

                    // 登录结果
                    case 1012:
                    case 1014:
                        loginResultProcess(msg);
                        break;

                    // 检查大票结果
                    case 1015:
                        final int ticketState = msg.arg1;
                        final String retAccountMsg = (String) msg.obj;
                        LogHub.log(LogLevel.info, TAG,
                                "checkTicketValid, 检查大票 retCode = " + msg.arg1 + ", retAccountMsg = " + retAccountMsg);
                        // 返回了带 errorcode 的 JSON 数据才视为大票过期
                        final boolean ticketExpired = !"App Data Exception.".equals(retAccountMsg)
                                && !"App Login Data Exception.".equals(retAccountMsg)
                                && AppUtils.isValidJson(retAccountMsg)
                                && retAccountMsg.contains("errorcode");
                        // A non-zero state alone keeps the session. State -1 with "App Data
                        // Exception." gives ticketExpired false, so the branch ends here, while
                        // state -1 with a JSON body holding "errorcode" counts as expired and
                        // falls through. State 0 always falls through.
                        if (ticketState != 0 && !ticketExpired) {
                            LogHub.log(LogLevel.info, TAG,
                                    "checkTicketValid, 检查大票接口不通未返回过期的情况下, 不注销大票");
                            break;
                        }
                        // The helper receives the ticket result first, then a type-102 event
                        // carrying the state goes to the EventDispatcher.
                        LoginNetworkHelper.LoginNetworkHolder.instance.onLoginSuccess(ticketState, retAccountMsg);
                        sendLoginData(102, ticketState, "LoginManager.checkTicket.checkTicketValid");
                        break;

                    // 登录结果, 成功时登录类型记为 1
                    case 1017:
                        loginResultProcess(msg);
                        // Order matters here: loginResultProcess stores type 0 on success, and
                        // this call overwrites it with 1, so swapping the two would leave 0.
                        saveLoginType(msg.arg1, 1);
                        break;

                    default:
                        break;
                }
            }
        };

        // This runs after the handler is built, and it fills loginInfo only from stored data whose
        // retCode and status are both 0.
        loadLoginDataFromLocal();
    }

    /**
     * INSTANCE is created on first access of this interface, and JVM class initialization makes
     * that creation happen once, even across threads.
     */
    public interface LoginManagerHolder {
        LoginManager INSTANCE = new LoginManager();
    }

    public String getLoginData() {
        // Missing data returns the empty default, which logout treats as already logged out.
        final String data = LocalStorage.Holder.INSTANCE.mmkv.getString("key_login_data", "");
        AppLogger.info("MUM_MUMDao", "getLoginData data length = " + (data == null ? 0 : data.length()));
        return data;
    }

    private void loadLoginDataFromLocal() {
        final String loginData = getLoginData();
        applyLoginData(LoginResp.parse(loginData));
    }

    /**
     * Writes only when retCode is 0, so a failed result never changes the stored type;
     * saveLoginType(5, 1), for example, only logs.
     */
    public final void saveLoginType(int retCode, int type) {
        AppLogger.info(TAG, "saveLoginType: retCode = [" + retCode + "], type = [" + type + "]");
        if (retCode == 0) {
            final LocalStorage instance = LocalStorage.Holder.INSTANCE;
            AppLogger.info("MUM_MUMDao", "setLoginType type = " + type);
            instance.mmkv.putInt("key_login_type", type);
        }
    }

    /**
     * Each guard returns without touching loginInfo, so a null, failed, ticket-less or
     * non-zero-status response keeps the earlier values.
     */
    public void applyLoginData(LoginResp loginData) {
        if (loginData == null) {
            return;
        }

        if (loginData.retCode != 0) {
            return;
        }

        LoginResp.UserData ticket = loginData.data;
        if (ticket == null) {
            return;
        }

        if (ticket.status != 0) {
            return;
        }

        this.loginInfo.accountId = ticket.id;
        this.loginInfo.uid = ticket.userId;
        this.loginInfo.avatar = ticket.ticket;
    }

    /**
     * 登录结果处理逻辑
     */
    private void loginResultProcess(Message msg) {
        final int retCode = msg.arg1;

        // Type 0 is stored on success before anything else; the 1017 branch depends on this
        // running first so that its own write of type 1 wins.
        saveLoginType(retCode, 0);

        final String retAccountMsg = (String) msg.obj;
        AppLogger.info(TAG, "loginResultProcess: retCode = " + retCode + ", retAccountMsg = " + retAccountMsg);

        // Called for failed results too, with the return code passed along with the body.
        LoginNetworkHelper.LoginNetworkHolder.instance.onLoginSuccess(retCode, retAccountMsg);

        // 通知登录状态
        sendRequestResult(retCode, retAccountMsg);
    }

    /**
     * 通知回调登录结果
     *
     * @param retCode    返回结果
     * @param retAccount 返回内容
     */
    private void sendRequestResult(int retCode, String retAccount) {
        AppLogger.info(TAG, "sendRequestResult: retCode = " + retCode);
        final List<LoginManagerCallback> callbacks;
        synchronized (loginLock) {
            // Copying under the lock lets listeners register or unregister during the loop without
            // a ConcurrentModificationException, and keeps the lock free while they run.
            callbacks = new ArrayList<LoginManagerCallback>(loginCallbacks);
        }

        if (!callbacks.isEmpty()) {
            // One bundle is shared by all listeners, so any change one listener makes to it is
            // seen by the next.
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_code", retCode);
            bundle.putString("key_login_error_msg", retAccount);
            for (LoginManagerCallback callback : callbacks) {
                callback.onResult(bundle);
            }
        }
    }

    /**
     * 登出
     */
    public void logout() {
        final String loginData = getLoginData();
        // With no stored login data, no request is sent; message 1004 with code 0 is posted, so
        // the usual local cleanup and logout notification still happen.
        if (TextUtils.isEmpty(loginData)) {
            final Message message = handler.obtainMessage();
            message.what = 1004;
            message.arg1 = 0;
            message.obj = "login data is null";
            handler.sendMessage(message);

            return;
        }

        // 组装注销请求参数
        AppLogger.info("MUM_LoginNetworkHelper", "getLogoutParams: ");
        String params = "";
        if (!TextUtils.isEmpty(loginData)) {
            final LoginResp data = LoginResp.parse(loginData);
            if (data != null) {
                final LoginResp.UserData ticket = data.data;
                // Params stay empty unless the stored data parses and carries a non-empty ticket,
                // and the request is still sent with that empty body.
                if (ticket != null && !TextUtils.isEmpty(ticket.ticket)) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("mac", DeviceInfoUtils.getMacAddress(ContextHolder.application));
                        object.put("ip", AppUtils.getIpAddress(ContextHolder.application));
                        object.put("device_id", app.login.LoginManager.Holder.INSTANCE.deviceId);
                        object.put("user_id", data.data.userId);
                        object.put("ticket", data.data.ticket);
                        object.put("msg", "客户端注销登录");
                        object.put("server_model", 0);
                        params = object.toString();
                    } catch (Exception e) {
                        // A JSON failure leaves params empty, since it is assigned only after the
                        // whole object is built.
                        AppLogger.info("MUM_LoginNetworkHelper", "getLogoutParams : " + e.getMessage());
                    }
                    AppLogger.info("MUM_LoginNetworkHelper", "getLogoutParams params length = " + params.length());
                }
            }
        }

        // Candidate URLs for the logout path, sent together with the param body under request code
        // 1001.
        final List<String> urlList = LoginNetworkHelper.LoginNetworkHolder.instance.buildUrlList("/api/public/clientlogin/logout");

        LoginNetworkImpl.ResultCallback logoutCallback = new LoginNetworkImpl.ResultCallback() {

            @Override
            public void onResult(int retCode, String retMsg) {
                LogHub.log(LogLevel.info, TAG, "logout, retCode: " + retCode + ", data:" + retMsg);
                // Every network result, success or failure, becomes message 1004, so local state
                // is cleared even when the server call fails.
                final Message message = handler.obtainMessage();
                message.what = 1004;
                message.arg1 = retCode;
                message.obj = retMsg;
                handler.sendMessage(message);
            }
        };

        AppLogger.info("MUM_LoginNetworkImpl", "logout: ");
        networkClient.sendHttpPostRequest(1001, urlList, params, new LogoutCallback(networkClient, logoutCallback));
    }

    /**
     * 注册登录回调
     */
    public void registerCallback(LoginManagerCallback callback) {
        AppLogger.debug(TAG, "registerCallback() called with: loginManagerCallback = [" + callback + "]");
        synchronized (loginLock) {
            // Null and duplicate registrations are ignored, so each listener is notified at most
            // once per result.
            if (callback != null && !loginCallbacks.contains(callback)) {
                loginCallbacks.add(callback);
            }
        }

    }

    /**
     * 注销回调
     */
    public void unregisterCallback(LoginManagerCallback callback) {
        AppLogger.debug(TAG, "unregisterCallback() called with: loginManagerCallback = [" + callback + "]");
        synchronized (loginLock) {
            if (callback != null) {
                // Removing a listener that was never registered changes nothing.
                loginCallbacks.remove(callback);
            }
        }
    }

    public void registerSecondaryCallback(SecondaryGraphicCallback callback) {
        AppLogger.debug(TAG, "registerSecondaryCallback() called with: secondaryGraphicCallback = [" + callback + "]");
        synchronized (secondaryLock) {
            // Same null and duplicate filtering as registerCallback, under the separate secondary
            // lock.
            if (callback != null && !secondaryCallbacks.contains(callback)) {
                secondaryCallbacks.add(callback);

            }
        }
    }

    public void unregisterSecondaryCallback(SecondaryGraphicCallback callback) {
        AppLogger.debug(TAG, "unregisterSecondaryCallback() called with: secondaryGraphicCallback = [" + callback + "]");
        synchronized (secondaryLock) {
            if (callback != null) {
                secondaryCallbacks.remove(callback);
            }
        }
    }

    /**
     * 延迟清除 IAM 登录态
     */
    private void clearIAMLoginAccount(int loginType) {
        AppLogger.info(TAG, "clearIAMLoginAccount: ");
        // The 200 ms delay makes the task run after this message's clearData and sendLogoutResult
        // have finished on the same handler.
        handler.postDelayed(new ClearIamLoginTask(this, loginType), 200L);
    }

    /**
     * 通知 注销
     *
     * @param logoutRetCode logoutRetCode
     */
    private void sendLogoutResult(int logoutRetCode) {
        // Second-verification state is logged out first; then the login type is reset to 0 and a
        // type-101 event is dispatched with the server's code.
        SecondaryManager.Holder.INSTANCE.logout();
        // Passing 0 as retCode forces the write, because saveLoginType skips non-zero codes.
        saveLoginType(0, 0);
        sendLoginData(101, logoutRetCode, "LoginManager.sendLogoutResult");
    }

    /**
     * 清除账号状态
     */
    private void clearData() {
        AppLogger.info(TAG, "clearData");
        this.accountState.openId = "";
        this.accountState.sessionId = "";
        // A fresh LoginInfo replaces the object instead of clearing its fields, so any holder of
        // the old instance keeps its values.
        this.loginInfo = new LoginInfo();

        setSessionId("");
        setOpenId("");
        LocalStorage.Holder.INSTANCE.setLoginToken("");
        // Empty data skips the DataSecurity save task in setLoginData, which only logs in that
        // case.
        setLoginData("");
    }

    private String getSessionId() {
        final String sessionId = LocalStorage.Holder.INSTANCE.mmkv.getString("key_login_session", "");
        AppLogger.info("MUM_MUMDao", "getSessionId sessionId length = " + (sessionId == null ? 0 : sessionId.length()));
        return sessionId;
    }

    private void setSessionId(String sessionId) {
        final LocalStorage instance = LocalStorage.Holder.INSTANCE;
        AppLogger.info("MUM_MUMDao", "setSessionId sessionId = ");
        instance.mmkv.putString("key_login_session", sessionId);
    }

    private String getOpenId() {
        final String openId = LocalStorage.Holder.INSTANCE.mmkv.getString("key_login_openid", "");
        AppLogger.info("MUM_MUMDao", "getOpenId openId = " + openId);
        return openId;
    }

    private void setOpenId(String openId) {
        final LocalStorage instance = LocalStorage.Holder.INSTANCE;
        AppLogger.info("MUM_MUMDao", "setOpenId openId = " + openId);
        instance.mmkv.putString("key_login_openid", openId);
    }

    public void setLoginData(String data) {
        final LocalStorage instance = LocalStorage.Holder.INSTANCE;
        AppLogger.info("MUM_MUMDao", "setLoginData data length = " + (data == null ? 0 : data.length()));
        // The plain copy is always written. The DataSecurity copy is made only for non-empty data,
        // as a thread-pool task, so the caller does not wait for it.
        instance.mmkv.putString("key_login_data", data);

        //保存登录数据
        final DataSecurity dataSecurity = DataSecurity.Holder.INSTANCE;
        if (!TextUtils.isEmpty(data)) {
            ServiceManager.with(ContextHolder.application).getService(IThreadPool.class)
                    .postTask(new SaveLoginDataTask(dataSecurity, data), "DataSecurity-saveLoginData", 1);
        } else {
            AppLogger.info("MUM_DataSecurity", "saveLoginData: loginData is null.");
        }
    }

    /**
     * 通知二次验证结果
     *
     * @param code       请求结果
     * @param secondType 请求步骤
     */
    private void sendSecondaryGraphicResult(int code, int secondType) {
        AppLogger.debug(TAG, "sendSecondaryGraphicResult() called " + " retType = " + secondType + ", code = " + code);
        final List<SecondaryGraphicCallback> callbacks;
        synchronized (secondaryLock) {
            // Snapshot taken under secondaryLock for the same reason as in sendRequestResult.
            callbacks = new ArrayList<>(secondaryCallbacks);
        }
        if (callbacks.isEmpty()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("key_secondary_request_step", secondType);
        bundle.putInt("key_secondary_request_result", code);
        for (SecondaryGraphicCallback callback : callbacks) {
            callback.onResult(bundle);
        }

    }

    /**
     * Puts type, code and message into one bundle for the EventDispatcher. In this class, type 101
     * marks a logout, 102 marks a ticket check, and retMsg names the call site.
     */
    public void sendLoginData(int retType, int retCode, String retMsg) {
        AppLogger.info(TAG, "sendLoginData() called with: retType = [" + retType + "], retCode = [" + retCode + "], retMsg = [" + retMsg + "]");
        final Bundle bundle = new Bundle();
        bundle.putInt("key_ret_type", retType);
        bundle.putInt("key_ret_code", retCode);
        bundle.putString("key_ret_msg", retMsg);
        EventDispatcher.InstanceHolder.INSTANCE.dispatch(bundle);
    }

}
