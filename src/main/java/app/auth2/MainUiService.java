/*
 * Routes the user between the company-config page, the login flow, the mode-selection page and the
 * main page, and reacts to login-service results. jumpToMain runs InitManager.init() only when a
 * company config exists, then jumpToMainAfterCompanyInit wires the login view's callbacks and
 * either restores the login flow or opens a page. mLoginCallback dispatches on the returned type:
 * 100 with code 0 opens a page and requests keys, 102 handles ticket checks with a non-cancelable
 * forced-logout dialog, and 101 clears stored state and runs LogoutTask. The single instance lives
 * in InstanceHolder.
 */
package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.fragment.CompanyInfoFragment;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.fragment.ModeSelectionFragment;
import com.tencent.ioa.main.ui.fragment.SetLineFragment;
import com.tencent.ngn.NGNCore;
import com.tencent.temm.basemodule.TemmApplication;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginView;
import app.compliance.ComplianceConfigFetcher;
import app.core2.MainThreadUtils;
import app.core2.NetworkUtils;
import app.dialog.ConfirmDialog;
import app.log.AppLogger;
import app.logout.LogoutTask;
import app.colors.StringRes;
import enums.LocalStore;
import ui.common.ContainerNavigator;
import app.util2.AppUtils;
import app.ngn.NgnPolicyFetcher;
import app.ngn.NgnService;
import license.LicenseHolder;
import lifecycle2.ActivityHolder;

public class MainUiService {

    /**
     * Registration failures are swallowed. For example, if the application is not a
     * TemmApplication the cast throws, the service still constructs, and no foreground ticket
     * listener is registered.
     */
    private MainUiService() {
        try {
            TicketCheckLifecycleListener ticketCheckLifecycleListener = new TicketCheckLifecycleListener(this);
            ((TemmApplication) ContextHolder.application).regTemmAppStateListener(ticketCheckLifecycleListener);
        } catch (Throwable throwable) {

        }
    }

    public interface InstanceHolder {
        MainUiService instance = new MainUiService();
    }

    /**
     * Static and shared, so every login view gets the same listener; it opens the line-settings
     * fragment using the application context.
     */
    public static View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContainerNavigator.startContainerActivity(ContextHolder.application, CommonFragmentActivity.class,
                    SetLineFragment.class.getName(), null, null);
        }
    };

    /**
     * 是否展示安心模式选择页
     */
    public final boolean isShowModeSelection() {
        boolean isShowModeSelectionPage = true;
        // An unlicensed install returns false before any user lookup.
        if (!LicenseHolder.getInstance().isLicensed()) {
            return false;
        }
        // The per-user key is built from the uid, so uid "u1" gives "KEY_S_M_S_UI_P_u1". A user
        // with no stored value gets the default true, so the page shows until something stores
        // false under that key.
        String curLoggedId = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo().uid;
        LocalStore store = LocalStore.Holder.INSTANCE;
        String constKey = "KEY_S_M_S_UI_P_" + curLoggedId;
        isShowModeSelectionPage = store.prefs.getBoolean(constKey, isShowModeSelectionPage);
        AppLogger.info("Main_MainUiService", "curLoggedId: " + curLoggedId + " isShowModeSelectionPage: " + isShowModeSelectionPage);

        return isShowModeSelectionPage;
    }


    /**
     * 登录流程，跳主界面
     */
    public void jumpToMain(Context context, Bundle loginBundle) {

        // A null context makes the whole call a no-op.
        if (context == null) {
            return;
        }

        LocalStore store = LocalStore.Holder.INSTANCE;

        // Without a company config, InitManager.init() is not run here and only the company info
        // page opens.
        if (store.isCompanyConfigured()) {
            // 企业配置已经存在的情况下，先初始化 guid、mid、企业配置、高可用服务、ngn 等
            InitManager.Holder.INSTANCE.init();
            jumpToMainAfterCompanyInit(context, loginBundle);
        } else {
            // 先跳转到配置界面
            openCompanyInfoPage(context);
        }
    }

    /**
     * 企业配置存在的情况下，跳转到登录页面或者主界面
     */
    public void jumpToMainAfterCompanyInit(Context context, Bundle loginBundle) {

        // A missing network only shows a toast; the flow continues regardless.
        if (!NetworkUtils.isConnected(ContextHolder.context)) {
            AppUtils.showToastOnMain(ContextHolder.context.getString(StringRes.company_network_error), Toast.LENGTH_LONG);
        }
        // 获取登录服务
        LoginView loginView = ServiceManager.with(context).getService(LoginView.class);
        // 监听登录成功之后、登出事件
        loginView.setDismissCallback(mLoginCallback);
        // 配置左上角、右上角按钮
        loginView.setLeftClickListener(companyInfoClickListener);
        loginView.setRightClickListener(settingsClickListener);
        // 调用 高可用服务
        HighAvailService.Holder.INSTANCE.startHighAvail();
        // 同步客户端基本信息到单独进程
        CommonUtils.syncCompanyInfoToModule();
        // isEnabled() true is treated as "login still needed". The saved bundle is handed back to
        // the login view, and no page is opened here.
        if (loginView.isEnabled()) {
            // 未登录，走临时登录流程
            AppLogger.info("Main_MainUiService", "jump2MainAfterCompanyInit 未登录走登录流程 loginBundle is null ? " + (loginBundle == null));
            // 恢复数据
            loginView.restoreState(loginBundle);
        } else {
            // 已登录，跳转主界面
            AppLogger.info("Main_MainUiService", "jump2MainAfterCompanyInit 打开主界面——————");
            //隐藏loading
            loginView.setLoading(false);
            boolean isShowModeSelection = isShowModeSelection();
            AppLogger.info("Main_MainUiService", "是否展示安心模式选择页？" + isShowModeSelection);
            if (isShowModeSelection) {
                openModeSelectionPage(context);
            } else {
                openMainPage(context);
            }
        }
    }

    /**
     * 跳转到  设置企业信息页面
     */
    public final void openCompanyInfoPage(Context context) {

        AppLogger.info("Main_MainUiService", "openCompanyInfoPage 跳转到企业设置界面");
        Bundle dataBundle = new Bundle();
        // Unlike the main and mode-selection pages, this page is opened with the repeat check off.
        // CLEAR_TOP removes activities above an existing MainActivity.
        dataBundle.putBoolean("key_need_check_repeat", false);
        dataBundle.putBoolean("key_add_to_back_stack", false);
        Bundle animBundle = new Bundle();
        animBundle.putBoolean("key_need_enter_anim", false);
        ContainerNavigator.startContainerActivityWithFlags(context, MainActivity.class,
                CompanyInfoFragment.class.getName(), animBundle, dataBundle, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP});
    }

    /**
     * 监听登录成功之后、登出事件
     */
    public LoginView.Callback mLoginCallback = new LoginView.Callback() {

        @Override
        public void onComplete(Bundle bundle) {
            // Missing ints default to 0, so a bundle without "key_ret_type" matches no branch and
            // nothing happens.
            if (bundle == null) {
                return;
            }
            int type = bundle.getInt("key_ret_type", 0);
            int code = bundle.getInt("key_ret_code", 0);
            String msg = bundle.getString("key_ret_msg");
            AppLogger.info("Main_MainUiService", "mLoginCallback loginFinish, retType: " + type + ", retCode = " + code + ", retMsg = " + msg);
            // Type 100 with a non-zero code matches none of the branches and is ignored.
            if (type == 100 && code == 0) {
                // RET_OK
                // 是否需要展示 安心模式选择页面
                boolean isShowModeSelection = isShowModeSelection();
                AppLogger.info("Main_MainUiService", "是否展示安心模式选择页？" + isShowModeSelection);
                if (isShowModeSelection) {
                    openModeSelectionPage(ContextHolder.application);
                } else {
                    openMainPage(ContextHolder.application);
                }
                // 请求主密钥和证书
                MasterKeyManager.getInstance().requestMasterKeyAndCert(true);
            } else if (type == 102) {
                // TYPE_CHECK_TICKET_VALID

                boolean enabled = ServiceManager.with(ContextHolder.application).getService(LoginView.class).isEnabled();
                // When login is still needed, the ticket result is dropped and no key request is
                // made.
                if (enabled) {
                    AppLogger.info("Main_MainUiService", "TYPE_CHECK_TICKET_VALID needLogin. return");
                    return;
                }

                // Code 1 forces a logout prompt. Any other code with type 102 goes through
                // requestMasterKey, which requests keys only when the stored flag asks for it.
                if (code == 1) {
                    // 弹框提示强制退出
                    Context context = ContextHolder.application;
                    AppLogger.info("Main_MainUiService", "showLogoutDialog: ");
                    AppLogger.info("Main_MainUiService", "弹框，提示强制退出");
                    try {
                        // The dialog is built on the current activity. It cannot be cancelled by
                        // back or by outside touch, so confirming is the only way out, and
                        // confirming logs the user out.
                        ConfirmDialog dialog = new ConfirmDialog(ActivityHolder.Holder.instance.getActivity());
                        dialog.title = context.getResources().getString(StringRes.security_dialog_title);
                        dialog.content = context.getResources().getString(StringRes.security_dialog_content);
                        dialog.buttonText = context.getResources().getString(StringRes.security_dialog_btn);
                        dialog.confirmListener = new LogoutConfirmListener(MainUiService.this, context, dialog);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(new NoOpKeyListener(MainUiService.this));
                        dialog.show();
                    } catch (Exception e) {
                        AppLogger.error("Main_MainUiService", "exception : " + e);
                        // If the dialog cannot be shown, a toast with the same content text is the
                        // fallback, and its own failure is only logged.
                        try {
                            AppUtils.showToast(context, context.getResources().getString(StringRes.security_dialog_content), 1);
                        } catch (Throwable throwable) {
                            AppLogger.error("Main_MainUiService", "Toast crash Throwable : " + throwable.getMessage());
                        }
                    }
                    // Passing false makes requestMasterKey return at its first check, so no key
                    // request follows this prompt.
                    MasterKeyManager.getInstance().requestMasterKey(false);
                } else {
                    // 请求主密钥和证书
                    MasterKeyManager.getInstance().requestMasterKey(true);
                }

            } else if (type == 101) {
                // 统一退出登录处理逻辑
                AppLogger.info("Main_LoginUtils", "logoutLogic: ");
                // 停止NGN，取消拉取公网访问策略
                NgnService.ServiceHolder.instance.stop();
                NgnPolicyFetcher.InstanceHolder.instance.handler.removeMessages(1);
                // 清除合规检测相关状态
                LocalStore store = LocalStore.Holder.INSTANCE;
                store.prefs.putInt("KEY_CARD_status", 0);
                // The stored versions of these four config ids are reset to 0 along with the card
                // status.
                store.saveVersion("140", 0);
                store.saveVersion("147", 0);
                store.saveVersion("105", 0);
                store.saveVersion("104", 0);
                // 清除已保存的企业配置信息
                store.setCompanyConfig("");
                // 清除保存的新设置的  自签名证书url
                store.prefs.putString("key_wifi_cert_url", "");
                store.prefs.putString("KEY_WiFi_ssid", "");
                store.prefs.putString("key_wifienable", "");
                // 清空 本地存储的 公网访问策略，及版本信息
                store.prefs.putString("KEY_NGN_POLICY_DATA", "");
                store.prefs.putString("KEY_NGN_POLICY_MD5", "");
                // The policy data, its MD5 and its update interval are cleared together.
                store.prefs.putInt("KEY_NGN_POLICY_UPDATE_INTERVAL_MIN", 0);
                // 退出登录将  ngn 服务开关置为 0
                store.prefs.putInt("key_ngn_switch", 0);
                // spa 重置密钥对
                NGNCore.setClientKeyPair("", "");
                AppLogger.info("Main_LoginUtils", "退出登录, reset spa key to default value, call SPA.setClientKeyPair(\"\", \"\")");
                // 清除合规检测配置
                ComplianceConfigFetcher.FetcherHolder.instance.config = null;

                Runnable mainRunnable = new LogoutTask();
                // LogoutTask runs inline on the main thread and is otherwise posted to the main
                // handler, so it runs on the main thread in both cases.
                boolean isMainThread = MainThreadUtils.mainThread == Thread.currentThread();
                if (isMainThread) {
                    mainRunnable.run();
                } else {
                    MainThreadUtils.mainHandler.post(mainRunnable);
                }
            }
        }

    };

    /**
     * Instance field: it ignores the clicked view and opens the company info page with the
     * application context.
     */
    public View.OnClickListener companyInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCompanyInfoPage(ContextHolder.application);
        }
    };

    /**
     * 跳转到主界面
     */
    public void openMainPage(Context context) {
        AppLogger.info("Main_MainUiService", "openMainPage 跳转到主界面");
        Bundle data = new Bundle();
        // The repeat check is on here, unlike the company info page; the back-stack and animation
        // flags match.
        data.putBoolean("key_need_check_repeat", true);
        data.putBoolean("key_add_to_back_stack", false);
        Bundle animData = new Bundle();
        animData.putBoolean("key_need_enter_anim", false);
        ContainerNavigator.startContainerActivityWithFlags(context, MainActivity.class,
                MainFragment.class.getName(), animData, data, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP});
    }

    /**
     * Builds the same bundles and flags as openMainPage and differs only in the fragment it shows.
     */
    public final void openModeSelectionPage(Context context) {
        AppLogger.info("Main_MainUiService", "openModeSelectionPage 跳转到安心模式界面");
        Bundle data = new Bundle();
        data.putBoolean("key_need_check_repeat", true);
        data.putBoolean("key_add_to_back_stack", false);
        Bundle animData = new Bundle();
        animData.putBoolean("key_need_enter_anim", false);
        ContainerNavigator.startContainerActivityWithFlags(context, MainActivity.class,
                ModeSelectionFragment.class.getName(), animData, data, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP});
    }

}
