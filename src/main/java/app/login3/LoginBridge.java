/*
 * Adapts the LoginView interface onto shared login singletons: most methods forward to
 * LoginManager.LoginManagerHolder.instance or app.login.LoginManager.Holder.INSTANCE, which hold
 * the login data, listeners, guid, mid and the time of the last ticket check. putCredentials has
 * to run before setLoading can reach the network, because setLoading skips the request while the
 * stored mid is empty. setLoading asks isEnabled whether login is needed, gates requests on
 * lastUpdateTime, and posts a TicketCheckV2Task whose result comes back through
 * CheckTicketCallback. showToast and restoreState both register H5 bridge handlers first;
 * showToast then loads the given URL in an H5 container, while restoreState opens a URL picker
 * page.
 */
package app.login3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.fragment.EventDispatcher;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.logging.LogLevel;
import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;
import app.login.TicketCheckV2Task;
import app.vpn.service.LogHub;
import lifecycle2.ActivityHolder;

import com.tencent.temm.mummodule.login.v2.view.PickHiQUrlPage;
import com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.uem.h5container.api.Builder;
import com.tencent.uem.h5container.api.IH5ContainerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoginBridge implements LoginView {
    /**
     * Log tag for this class's messages, built from LoginView's class and the "MUM_" prefix;
     * setLoading reuses it for its own entries.
     */
    public static final String TAG = TextBuilders.appendSimpleName(LoginView.class, TextBuilders.newBuilder("MUM_"));

    public LoginBridge() {
        LogHub.log(LogLevel.info, TAG, "on construct v2");
    }

    @Override
    public void startActivityForResult(Activity activity, int requestCode) {
        // The request code goes both into the extras and into startActivityForResult, so the scan
        // screen can read it and the result returns to this activity's onActivityResult under the
        // same code.
        Intent intent = new Intent(activity, QRCodeScanMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void dismiss() {
        LogHub.log(LogLevel.info, TAG, "logoutAndJump");
        // Despite the name, dismiss logs out through the shared LoginManager rather than closing a
        // view.
        LoginManager.LoginManagerHolder.instance.logout();
    }

    @Override
    public void showToast(final String loginUrl) {
        // The URL is logged in full, unlike the login data, which setLoading masks.
        LogHub.log(LogLevel.info, TAG, "startPCLogin: loginUrl: " + loginUrl);
        WeWorkLogin login = WeWorkLogin.getInstance();
        Objects.requireNonNull(login);
        IH5ContainerService service = ServiceManager.with(ContextHolder.context).getService(IH5ContainerService.class);
        // Handlers are registered on the container service before the page is built, so the loaded
        // page can call them by these names as soon as it runs.
        service.registerCallback("iOA_callThirdPartyLogin", new PcLoginHandler(login));
        service.registerCallback("iOA_getUserInfo", new GetUserInfoHandler(login));
        // The builder is tied to the activity that ActivityHolder reports as current, and its
        // settings must be filled in before apply, which returns the object that loadUrl is called
        // on.
        Builder builder = service.createBuilder(ActivityHolder.Holder.instance.getActivity());
        Objects.requireNonNull(builder);
        builder.mode = 8;
        builder.showWatermark = true;
        service.apply(builder).loadUrl(loginUrl);
    }

    @Override
    public void setItems(List<String> urlList) {
        // Replaces the URL list on the shared config; restoreState's picker page is launched
        // separately and does not receive this list from here.
        app.login.LoginManager.Holder.INSTANCE.setLoginUrlList(urlList);
    }

    /**
     * Runs the ticket check. A call that needs login, or that has no device id (mid), reports
     * 102/1 without any network call. Otherwise requests are throttled to one per 10 seconds
     * unless forceCheck is set.
     */
    @Override
    public void setLoading(boolean forceCheck) {
        LogLevel info = LogLevel.info;
        String tag = LoginBridge.TAG;
        LogHub.log(info, tag, "checkTicketValid, forceCheck: " + forceCheck);
        // needLogin is true when there is no login data or its ticket return code is not 0 (see
        // isEnabled).
        boolean needLogin = isEnabled();
        LoginManager loginManager = LoginManager.LoginManagerHolder.instance;
        String loginData = loginManager.getLoginData();
        LogHub.log(info, tag, "checkTicketValid, needLogin: " + needLogin
                + ", loginData: " + (TextUtils.isEmpty(loginData) ? "empty" : "***"));
        if (needLogin) {
            // Reports with the same arguments as the empty-mid case below, so a listener cannot
            // tell the two reasons apart from these values.
            loginManager.sendLoginData(102, 1, "LoginManager.checkTicket.CHECK_TICKET_VALID");
        } else {
            Objects.requireNonNull(loginManager);
            String managerTag = LoginManager.TAG;
            LogHub.log(info, managerTag, "checkTicketValid");
            // The mid comes from putCredentials. Null or empty means no request is made.
            if (TextUtils.isEmpty(app.login.LoginManager.Holder.INSTANCE.deviceId)) {
                loginManager.sendLoginData(102, 1, "LoginManager.checkTicket.CHECK_TICKET_VALID");
                AppLogger.info(managerTag, "checkTicketValid() mid is null \u4e0d\u68c0\u6d4b");
            } else {
                // The ticket is checked at most once every 10 seconds unless forced
                long currentTimeMillis = System.currentTimeMillis();
                // Example: lastUpdateTime 1000 and now 7000 give 6000, which is below 10000, so
                // the request is skipped unless forced; at now 11000 the interval is exactly
                // 10000, which is not below the limit, so the check goes ahead.
                long intervalTime = currentTimeMillis - loginManager.lastUpdateTime;
                LogHub.log(info, managerTag,
                        "canCheckTicket(\u95f4\u9694\u65f6\u95f410\u79d2), intervalTime: " + intervalTime);
                if (intervalTime < 10000L && !forceCheck) {
                    LogHub.log(LogLevel.warn, managerTag,
                            "checkTicketValid \u8bf7\u6c42\u95f4\u9694\u65f6\u95f4\u5c0f\u4e8e10\u79d2\uff0c\u4e0d\u53d1\u8d77 !");
                } else {
                    // The timestamp is stored before the request is posted, so even a request that
                    // later fails blocks the next unforced check for 10 seconds.
                    loginManager.lastUpdateTime = currentTimeMillis;
                    LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
                    String params = networkHelper.getCheckTicketParams(loginData);
                    LogHub.log(info, "MUM_LoginNetworkHelper", "getCheckTicketUrl");
                    List urlList = networkHelper.buildUrlList("/api/v1/Auth/GetStatusTicketV1");
                    LogHub.log(info, "MUM_LoginNetworkHelper", "getCheckTicketUrl, url = " + urlList);
                    LoginNetworkImpl networkImpl = loginManager.requester;
                    CheckTicketCallback callback = new CheckTicketCallback(loginManager);
                    Objects.requireNonNull(networkImpl);
                    // The size is read through a cast to ArrayList, so buildUrlList has to return
                    // an ArrayList or this line throws ClassCastException.
                    AppLogger.info("MUM_LoginNetworkImpl",
                            TextBuilders.newBuilder("checkTicketValidV2, called with: urlList size = ").append(((ArrayList) urlList).size())
                            .append("], params = [").append(TextUtils.isEmpty(params) ? "empty" : "***")
                            .append("], callback = [").append(callback).append("]")
                            .toString());
                    // The check runs on the thread pool, not the caller's thread; its outcome
                    // reaches loginManager only through CheckTicketCallback.
                    ServiceManager.with(ContextHolder.application).getService(IThreadPool.class)
                            .postTask(new TicketCheckV2Task(networkImpl, callback, urlList, params), "checkTicketValidV2", 1);
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        String loginData = LoginManager.LoginManagerHolder.instance.getLoginData();
        boolean hasLoginData = !TextUtils.isEmpty(loginData);
        TextBuilders.logConcatBoolean("needLogin() hasLoginData = ", hasLoginData, LoginManager.TAG);
        // Short-circuit order: empty data returns true without parsing; non-empty data with return
        // code 0 gives false, and any other code gives true.
        return !hasLoginData || LoginNetworkHelper.LoginNetworkHolder.instance.getTicketRetCode(loginData) != 0;
    }

    @Override
    @Deprecated
    public void setStatusCode(int statusCode) {
    }

    @Override
    @Deprecated
    public int getStatus() {
        // Returns a fixed 2 whatever the login state.
        return 2;
    }

    @Override
    public void putCredentials(String guid, String mid) {
        // Overwrites both fields on the shared config (guid and mid). The mid is what setLoading checks
        // before sending a ticket request.
        app.login.LoginManager instance = app.login.LoginManager.Holder.INSTANCE;
        instance.guid = guid;
        instance.deviceId = mid;
    }

    @Override
    public LoginInfo getUserInfo() {
        // Returns the manager's userInfo reference directly, with no lock and no refresh.
        return LoginManager.LoginManagerHolder.instance.userInfo;
    }

    @Override
    public void setCallback(Callback callback) {
        EventDispatcher loginCallbacks = EventDispatcher.InstanceHolder.INSTANCE;
        // Despite the name, this removes the callback from the dispatcher's listeners under the
        // dispatcher's lock, undoing setDismissCallback; a null callback is ignored.
        synchronized (loginCallbacks.lock) {
            if (callback != null) {
                loginCallbacks.listeners.remove(callback);
            }
        }
    }

    @Override
    public void setDismissCallback(Callback callback) {
        // Adds the callback to the same shared dispatcher that setCallback removes from.
        EventDispatcher.InstanceHolder.INSTANCE.addListener(callback);
    }

    @Override
    public void setCancelable(boolean cancelable) {
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {
        // Left maps to cancelClickListener and right to loginClickListener; each call replaces the
        // earlier listener on the shared config.
        app.login.LoginManager.Holder.INSTANCE.cancelClickListener = listener;
    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {
        app.login.LoginManager.Holder.INSTANCE.loginClickListener = listener;
    }

    @Override
    public void restoreState(Bundle savedState) {
        WeWorkLogin login = WeWorkLogin.getInstance();
        Objects.requireNonNull(login);
        // Register the H5 bridge handlers, then let the user pick the login URL
        IH5ContainerService service = ServiceManager.with(ContextHolder.context).getService(IH5ContainerService.class);
        service.registerCallback("iOA_sendTempTicket", new SendTempTicketHandler(login));
        service.registerCallback("iOA_callThirdPartyLogin", new CallThirdPartyLoginHandler(login));
        LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
        PageUrlCallback callback = new PageUrlCallback(login, service);
        Objects.requireNonNull(networkHelper);
        LogLevel info = LogLevel.info;
        LogHub.log(info, "MUM_LoginNetworkHelper", "getLoginUrl");
        // Prefers the current activity and falls back to the application context when there is
        // none.
        Context context = ActivityHolder.Holder.instance.getActivity();
        if (context == null) {
            context = ContextHolder.context;
        }
        LogHub.log(info, PickHiQUrlPage.TAG, "launch");
        // The callback cannot go into the intent, so it is handed over through a static field; a
        // second call before the page reads it replaces the first callback.
        PickHiQUrlPage.pendingUrlCallback = callback;
        Intent intent = new Intent(context, PickHiQUrlPage.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context fallback above.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setController(Marker controller) {
        // Stores the Marker as the shared config's session, replacing any earlier one.
        app.login.LoginManager.Holder.INSTANCE.session = controller;
    }
}
