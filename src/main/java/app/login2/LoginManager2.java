/*
 * Adapts the login view interface onto login state held by two singletons: the app.login2
 * LoginManager, which owns saved login data, login info, the network client and the last check
 * time, and the app.login LoginManager config, which holds guid, device id, session, click
 * listeners and login URLs. isEnabled decides from the saved login data whether a fresh login is
 * needed. setLoading reuses that decision and, while the user still counts as logged in, posts a
 * throttled ticket check to the thread pool. putCredentials must have stored a device id before
 * any ticket check can run. Other methods open the login or QR scan screens, add or drop
 * dispatcher listeners, or log out.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.codec.DeviceInfoUtils;
import app.fragment.EventDispatcher;
import ui.common.ContainerNavigator;
import lifecycle2.ActivityHolder;
import app.log.AppLogger;
import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;
import app.login.TicketCheckTask;
import app.log3.TextBuilders;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.tencent.temm.mummodule.login.v1.view.LoginActivity;
import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;
import com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.List;

import org.json.JSONObject;

public class LoginManager2 implements LoginView {
    public static final String TAG = TextBuilders.appendSimpleName(LoginView.class, new StringBuilder("MUM_"));

    @Override
    @Deprecated
    public void showToast(String msg) {
    }

    @Override
    public void setCallback(LoginView.Callback callback) {
        // Removal runs under the dispatcher's own lock, so it cannot interleave with other code
        // synchronized on that lock; a null callback is ignored.
        EventDispatcher dispatcher = EventDispatcher.InstanceHolder.INSTANCE;
        synchronized (dispatcher.lock) {
            if (callback != null) {
                dispatcher.listeners.remove(callback);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // A ticket check runs only when login is not needed, that is when saved login data exists
        // and its return code is 0; otherwise nothing below runs.
        boolean needLogin = isEnabled();
        LoginManager manager = LoginManager.LoginManagerHolder.INSTANCE;
        String loginData = manager.getLoginData();
        // Present login data is logged only as ***, and an empty value is logged as it is, so no
        // stored data reaches the log.
        AppLogger.info(TAG, "checkTicketValid needLogin = " + needLogin + ", loginData = "
                + (TextUtils.isEmpty(loginData) ? loginData : "***"));
        if (!needLogin) {
            String tag = LoginManager.TAG;
            AppLogger.info(tag, "checkTicketValid() called");
            // Example: with the last check at 100000 ms, a call at 105000 ms (gap 5000) is
            // skipped, while a call at 110000 ms (gap 10000) goes ahead.
            long currentTimeMillis = System.currentTimeMillis();
            // 两次校验之间至少间隔 10 秒
            if (currentTimeMillis - manager.lastUpdateTime < 10000L) {
                AppLogger.info(tag,
                        "checkTicketValid \u8bf7\u6c42\u95f4\u9694\u65f6\u95f4\u5c0f\u4e8e10\u79d2\uff0c\u4e0d\u53d1\u8d77");
            } else {
                app.login.LoginManager config = app.login.LoginManager.Holder.INSTANCE;
                // The device id comes from putCredentials. Without it no check is made and the
                // throttle time is left unchanged, so the next call can try again at once.
                if (TextUtils.isEmpty(config.deviceId)) {
                    AppLogger.info(tag, "checkTicketValid() mid is null \u4e0d\u68c0\u6d4b");
                } else {
                    // The time is stamped before params are built, so a check sent with empty
                    // params still starts the 10 second window.
                    manager.lastUpdateTime = currentTimeMillis;
                    AppLogger.info("MUM_LoginNetworkHelper", "getCheckTicketParamsV1: mid = " + config.deviceId);
                    // params stays empty unless the saved data parses and carries a non-empty
                    // ticket. An exception while building the JSON also leaves it empty, and the
                    // request is posted either way.
                    String params = "";
                    if (!TextUtils.isEmpty(loginData)) {
                        LoginResp resp = LoginResp.parse(loginData);
                        if (resp != null) {
                            LoginResp.UserData userData = resp.data;
                            if (userData != null && !TextUtils.isEmpty(userData.ticket)) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("host_name", DeviceInfoUtils.getDeviceName(ContextHolder.application));
                                    object.put("mac", DeviceInfoUtils.getMacAddress(ContextHolder.application));
                                    object.put("device_id", config.deviceId);
                                    object.put("user_id", resp.data.userId);
                                    object.put("ticket", resp.data.ticket);
                                    params = object.toString();
                                } catch (Exception e) {
                                    TextBuilders.logException(e, new StringBuilder("getCheckTicketParamsV1 : "),
                                            "MUM_LoginNetworkHelper");
                                }
                                TextBuilders.appendAndLog(new StringBuilder("getCheckTicketParamsV1 params = "),
                                        TextUtils.isEmpty(params) ? params : "***", "MUM_LoginNetworkHelper");
                            }
                        }
                    }
                    // The ticket auth path is expanded into a URL list. The list, the network
                    // client, a callback built around the app.login2 manager and the params are
                    // then handed together to a TicketCheckTask, which runs on the thread pool
                    // rather than on the calling thread.
                    List<String> urlList = LoginNetworkHelper.LoginNetworkHolder.instance
                            .buildUrlList("/api/public/clientlogin/ticket_auth");
                    LoginNetworkImpl network = manager.networkClient;
                    TicketValidCallback callback = new TicketValidCallback(manager);
                    AppLogger.info("MUM_LoginNetworkImpl",
                            new StringBuilder("checkTicketValid() called with: urlList size = ").append(urlList.size())
                            .append("], params = [").append(TextUtils.isEmpty(params) ? params : "***")
                            .append("], callback = [").append(callback).append("]")
                            .toString());
                    ServiceManager.with(ContextHolder.application).getService(IThreadPool.class)
                            .postTask(new TicketCheckTask(network, callback, urlList, params), "checkTicketValid", 1);
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setStatusCode(int status) {
    }

    @Override
    public void setDismissCallback(LoginView.Callback callback) {
        // Adds to the same dispatcher listener list that setCallback removes from.
        EventDispatcher.InstanceHolder.INSTANCE.addListener(callback);
    }

    @Override
    public void setCancelable(boolean cancel) {
        // Stores the flag as clearIamAccount on the app.login2 manager.
        LoginManager.LoginManagerHolder.INSTANCE.clearIamAccount = cancel;
    }

    @Override
    @Deprecated
    public int getStatus() {
        return 1;
    }

    @Override
    public void dismiss() {
        // Dismissing logs the user out through the app.login2 manager.
        LoginManager.LoginManagerHolder.INSTANCE.logout();
    }

    @Override
    public void restoreState(Bundle state) {
        // Opens the account login fragment in LoginActivity and passes state along, unless that
        // fragment is already current in the foreground LoginActivity.
        Context context1 = ContextHolder.context;
        String name = AccountLoginFragment.class.getName();
        Activity activity = ActivityHolder.Holder.instance.getActivity();
        if (activity instanceof LoginActivity) {
            QMUIFragment fragment = ((LoginActivity) activity).getCurrentFragment();
            // 登录页已在前台时不重复打开
            if (fragment != null && TextUtils.equals(name, fragment.getClass().getName())) {
                return;
            }
        }
        // Falls back to the application context when no context is held.
        Context context = context1 == null ? ContextHolder.application : context1;
        Bundle options = new Bundle();
        // The options keep this fragment off the back stack and ask for a repeat check.
        options.putBoolean("key_add_to_back_stack", false);
        options.putBoolean("key_need_check_repeat", true);
        ContainerNavigator.startContainerActivityWithFlags(context, LoginActivity.class, name, state, options,
                new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_CLEAR_TASK});
    }

    @Override
    public void putCredentials(String guid, String mid) {
        // mid is stored as deviceId, the value setLoading requires before it will check a ticket.
        app.login.LoginManager config = app.login.LoginManager.Holder.INSTANCE;
        config.guid = guid;
        config.deviceId = mid;
    }

    @Override
    public void setController(LoginView.Marker marker) {
        // The marker is kept as the session of the app.login config singleton.
        app.login.LoginManager.Holder.INSTANCE.session = marker;
    }

    @Override
    public LoginInfo getUserInfo() {
        return LoginManager.LoginManagerHolder.INSTANCE.loginInfo;
    }

    @Override
    public void startActivityForResult(Activity activity, int requestCode) {
        // The request code goes into the extras under requestCode and is also passed to
        // startActivityForResult, so the result returns to the given activity with that code.
        Intent intent = new Intent(activity, QRCodeScanMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener l) {
        app.login.LoginManager.Holder.INSTANCE.cancelClickListener = l;
    }

    @Override
    public void setRightClickListener(View.OnClickListener l) {
        app.login.LoginManager.Holder.INSTANCE.loginClickListener = l;
    }

    @Override
    public void setItems(List<String> items) {
        app.login.LoginManager.Holder.INSTANCE.setLoginUrlList(items);
    }

    @Override
    public boolean isEnabled() {
        // Returns true when login is needed: when there is no saved login data, or when
        // getLoginRetCode2 reports a nonzero code for it. Example: empty data gives true without
        // calling getLoginRetCode2, and data whose code is 0 gives false.
        String loginData = LoginManager.LoginManagerHolder.INSTANCE.getLoginData();
        boolean hasLoginData = !TextUtils.isEmpty(loginData);
        TextBuilders.logConcatBoolean("needLogin() hasLoginData = ", hasLoginData, LoginManager.TAG);
        return !hasLoginData || LoginNetworkHelper.LoginNetworkHolder.instance.getLoginRetCode2(loginData) != 0;
    }
}
