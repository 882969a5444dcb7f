/*
 * Runs the account-and-password login screen and also sends a single sign-on confirmation when its
 * arguments carry a code and state. The text watchers, the agreement checkbox and updateNextButton
 * keep the next button enabled only while the agreement is checked and both trimmed fields are
 * non-empty. A click on next validates the input, calls showLoading (which registers errorCallback
 * with the login manager singleton) and sends the login request. errorCallback then branches on
 * the result code and the parsed response, unregisters itself and dismisses the dialog. The
 * account and password fields saved at click time are later read by errorCallback for the
 * first-login redirect.
 */
package com.tencent.temm.mummodule.login.v1.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.tmf.android.application.ContextHolder;

import app.util2.AppUtils;

import app.resid.ResourceIds;
import app.resid.LayoutIds;
import app.resid.StringIds;

import app.auth2.CommonUtils;

import app.login2.AccountLoginCallback;
import app.login2.LoginManager;
import app.login2.LoginResp;
import app.login2.SsoLoginCallback;

import app.login.LoginNetworkHelper;

import app.log.AppLogger;

import app.codec.DeviceInfoUtils;

import ui.common.ContainerNavigator;
import ui.common.PolicySpan;

import app.dialog.LoginDialog;
import app.dialog.MoreMenuDialog;

import app.login.listener.AccountLoginListenerAdapter;
import app.login.listener.AccountLoginKeyListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 密码登录
 */
public class AccountLoginFragment extends LoginBaseFragment implements View.OnClickListener {

    public static final int PLACEHOLDER = 0;

    /**
     * Enabled or disabled by both text watchers, by updateNextButton and by the failure paths in
     * onClick.
     */
    public View nextButton;
    /**
     * 用户协议
     */
    public CheckBox agreeCheckBox;
    /**
     * 登录过程对话框
     */
    public Dialog loadingDialog;
    /**
     * 用户输入的用户ID
     */
    public EditText accountInput;

    /**
     * 用户输入的密码
     */
    public EditText passwordInput;
    /**
     * 输入的用户ID
     */
    public String account;

    /**
     * 输入的密码
     */
    public String password;

    /**
     * 用户ID输入监听
     */
    public final TextWatcher accountWatcher = new TextWatcher() {

        // Only afterTextChanged acts; the other two callbacks are empty because TextWatcher
        // requires them.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Trims the new text first, so whitespace-only input such as "   " becomes "" and disables
        // the button at once. Otherwise it defers to updateNextButton, which rechecks the
        // agreement and both fields, not just this one.
        @Override
        public void afterTextChanged(Editable s) {
            /*
             * 1.判断用户ID 和密码同时满足再改变下一步按钮状态
             * 2.用户ID不能为空
             */
            String userID = AppUtils.trimOrEmpty(s.toString());
            if (TextUtils.isEmpty(userID) || userID.length() < 1) {
                nextButton.setEnabled(false);
                return;
            }

            /*
             * 密码框满足条件后执行后续
             */
            updateNextButton();
        }
    };

    /**
     * 密码输入监听
     */
    public final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Mirrors the account watcher. A non-blank password alone does not enable the button,
        // because updateNextButton still needs the agreement checked and a non-blank account.
        @Override
        public void afterTextChanged(Editable s) {
            /*
             * 判断密码是否为空
             */
            String password = AppUtils.trimOrEmpty(s.toString());
            if (TextUtils.isEmpty(password) || password.length() < 1) {
                nextButton.setEnabled(false);
                return;
            }

            /*
             * 密码框满足条件后执行后续
             */
            updateNextButton();
        }
    };

    @Override
    public View createView() {
        // Inflates with a null parent, so the root view is built without a parent's layout params;
        // the caller attaches the returned view.
        View container = LayoutInflater.from(getContext()).inflate(LayoutIds.fragment_login_account, null);
        /*
         * 初始化控件
         */
        nextButton = container.findViewById(ResourceIds.next_bt);
        // Clicks on the next button, the agreement checkbox, the third-party login button and the
        // more-menu button all go to onClick, which tells them apart by view id.
        nextButton.setOnClickListener(this);
        agreeCheckBox = container.findViewById(ResourceIds.user_agree);
        agreeCheckBox.setOnClickListener(this);
        container.findViewById(ResourceIds.third_login_btn).setOnClickListener(this);
        /*
         * 用户输入框
         */
        accountInput = container.findViewById(ResourceIds.account_view);
        accountInput.addTextChangedListener(accountWatcher);

        /*
         *  准备第一次输入, 直接获取焦点
         */
        accountInput.setFocusable(true);
        // Making the field focusable in touch mode lets requestFocus succeed on a touch device, so
        // the cursor starts in the account field.
        accountInput.setFocusableInTouchMode(true);
        accountInput.requestFocus();

        /*
         * 密码输入框
         */
        passwordInput = container.findViewById(ResourceIds.password_view);
        passwordInput.addTextChangedListener(passwordWatcher);

        container.findViewById(ResourceIds.more_menu_btn).setOnClickListener(this);


        /*
         * 隐私政策条款
         */
        TextView protocolsTips = container.findViewById(ResourceIds.login_protocols_tips);

        // The format string takes three arguments, in the order permission, privacy policy and
        // third-party sharing, and each one becomes a tappable link below.
        String protocolsTipsText = ContextHolder.context.getString(StringIds.login_protocols_tips_text);
        String permissionText = ContextHolder.context.getString(StringIds.login_protocols_tips_p1);
        String privacyPolicyText = ContextHolder.context.getString(StringIds.login_protocols_tips_p2);
        String thirdPartyInfoShareText = ContextHolder.context.getString(StringIds.login_protocols_tips_p3);
        String protocols = String.format(protocolsTipsText, permissionText, privacyPolicyText, thirdPartyInfoShareText);

        SpannableString libProtocols = new SpannableString(protocols);
        // Each span runs from the first index of its link text to that index plus the text's
        // length. This needs every link text to appear in the formatted string, because indexOf
        // returns -1 when the text is missing.
        int start = protocols.indexOf(permissionText);
        libProtocols.setSpan(new PolicySpan(getContext(), PolicySpan.PolicyType.SoftwareLicensingService), start, start + permissionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = protocols.indexOf(privacyPolicyText);
        libProtocols.setSpan(new PolicySpan(getContext(), PolicySpan.PolicyType.PrivacyProtection), start, start + privacyPolicyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = protocols.indexOf(thirdPartyInfoShareText);
        libProtocols.setSpan(new PolicySpan(getContext(), PolicySpan.PolicyType.ThirdPartyInfoShare), start, start + thirdPartyInfoShareText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolsTips.setText(libProtocols);
        // Without LinkMovementMethod, the TextView would not send taps to the clickable PolicySpan
        // ranges.
        protocolsTips.setMovementMethod(LinkMovementMethod.getInstance());
        return container;
    }

    /**
     * 刷新下一步按钮状态
     */
    public final void updateNextButton() {
        /*
         * 1.判断用户协议是否勾选,如果没勾选直接return
         * 2.判断用户ID
         * 3.判断密码
         */
        if (!agreeCheckBox.isChecked()) {
            nextButton.setEnabled(false);
            return;
        }

        // readAccount returns null for an empty field and "" for a whitespace-only one, and this
        // check catches both.
        String account = readAccount();
        if (account == null || account.length() < 1) {
            nextButton.setEnabled(false);
            return;
        }

        String password = readPassword();
        if (password == null || password.length() < 1) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * 处理用户点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // On next, the trimmed values are saved in the fields, because errorCallback reads account
        // and password again for the first-login redirect.
        if (view.getId() == ResourceIds.next_bt) {
            this.account = readAccount();
            this.password = readPassword();
            // A blank field in either box, such as an account of "  " that trims to "", clears
            // both boxes and shows the prompt toast.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                accountInput.setText("");
                accountInput.setHint(ContextHolder.context.getString(StringIds.account_hint));
                passwordInput.setText("");
                passwordInput.setHint(ContextHolder.context.getString(StringIds.password_hint));
                AppUtils.showToast(getContext(), getString(StringIds.enter_account_password_tips), Toast.LENGTH_LONG);
                nextButton.setEnabled(false);
                return;
            }

            // Both trimmed values may hold at most 100 characters; a 101-character password is
            // rejected before any request is sent.
            if (account.length() > 100 || password.length() > 100) {
                AppUtils.showToast(getContext(), getString(StringIds.enter_account_password_length_error), Toast.LENGTH_LONG);
                nextButton.setEnabled(false);
                return;
            }
            // 账号密码登录请求
            showLoading();
            // showLoading has already registered errorCallback, so the callback is in place before
            // accountLogin2 is called.
            LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
            // Only the password's length is logged, never its text.
            AppLogger.info(LoginManager.TAG, "requestAccountLogin() called with: account = [" + account
                    + "], password.length() = [" + password.length() + "]");
            LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
            // If building the JSON throws, params stays "" and the request is still sent with an
            // empty body.
            String params = "";
            try {
                params = networkHelper.getLoginJsonObject2(account, password, true).toString();
            } catch (Exception e) {
                AppLogger.error("MUM_LoginNetworkHelper", "getAccountLoginParams : " + e.toString());
            }
            AppLogger.info("MUM_LoginNetworkHelper", "getAccountLoginParams params = " + params.length());
            // Builds a list of URLs for the account-login path; only the list size is logged.
            List<String> urls = LoginNetworkHelper.LoginNetworkHolder.instance.buildUrlList("/api/public/clientlogin/account_login");
            AppLogger.info("MUM_LoginNetworkHelper", "getAccountLoginUrl: url = " + urls.size());
            // The loading dialog stays up until errorCallback runs or the view is destroyed,
            // because only those two paths dismiss it.
            loginManager.networkClient.accountLogin2(urls, params, new AccountLoginCallback(loginManager));
        } else if (view.getId() == ResourceIds.user_agree) {
            // 监听协议checkBox事件
            updateNextButton();
        } else if (view.getId() == ResourceIds.more_menu_btn) {
            // 打开更多菜单
            FragmentActivity activity = getActivity();
            // Opens the more-menu dialog on the host activity.
            new MoreMenuDialog(activity).show();
        } else if (view.getId() == ResourceIds.third_login_btn) {
            // 打开外部浏览器登录页面
            if (!agreeCheckBox.isChecked()) {
                // Third-party login is refused with a toast until the agreement is checked, while
                // the next button is simply disabled in that state.
                AppUtils.showToast(ContextHolder.application, getString(StringIds.other_login_disabled_toast), Toast.LENGTH_LONG);
                return;
            }
            LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
            AppLogger.info("MUM_LoginNetworkHelper", "getOuterLoginUrl: ");
            // An empty URL from buildLoginUrl leads to an error toast, and no browser is started.
            String loginUrl = networkHelper.buildLoginUrl("/api/public/clientlogin/inner");
            AppLogger.info("MUM_LoginNetworkHelper", "getOuterLoginUrl loginUrl length = " + loginUrl.length());
            if (TextUtils.isEmpty(loginUrl)) {
                AppLogger.info("MUM_AccountFragment", "openOuterBrowser: \u767b\u5f55\u5730\u5740\u4e3a\u7a7a");
                AppUtils.showToast(getContext(), getString(StringIds.third_login_btn_error), Toast.LENGTH_LONG);
            } else {
                AppLogger.info("MUM_AccountFragment", "openOuterBrowser login url is ok.");
                Uri uri = Uri.parse(loginUrl);
                // An ACTION_VIEW intent with the URL lets the system pick an app to open the page;
                // the hint toast follows right after.
                startActivity(new Intent("android.intent.action.VIEW", uri));
                AppUtils.showToast(getContext(), getString(StringIds.third_login_tips), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取sso参数
        String ssoCode = "";
        String state = "";
        // Missing arguments or missing keys both default to "", so the SSO request is sent only
        // when both values are non-empty.
        if (getArguments() != null) {
            ssoCode = getArguments().getString("sso_auth_code", "");
            state = getArguments().getString("state", "");
        }
        if (!TextUtils.isEmpty(ssoCode) && !TextUtils.isEmpty(state)) {
            // sso登录确认请求
            if (!TextUtils.isEmpty(ssoCode) && !TextUtils.isEmpty(state)) {
                // This shows the same loading dialog and registers the same errorCallback as
                // password login, so an SSO result goes through the same branches.
                showLoading();
                LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
                LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
                String defaultOs = "Android";
                AppLogger.info("MUM_LoginNetworkHelper", "getSSOConfirmParams: ");
                String params = "";
                try {
                    JSONObject object = new JSONObject();
                    // toEmpty turns the device MAC address and name into JSON-safe values before
                    // they are put in the object.
                    object.put("mac", networkHelper.toEmpty(DeviceInfoUtils.getMacAddress(ContextHolder.application)));
                    object.put("device_id", app.login.LoginManager.Holder.INSTANCE.deviceId);
                    object.put("host_name", networkHelper.toEmpty(DeviceInfoUtils.getDeviceName(ContextHolder.application)));
                    object.put("device_type", "Android");
                    // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
                    object.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000L));
                    String os = DeviceInfoUtils.getRomVersion();
                    // Falls back to "Android" when the ROM version is empty.
                    object.put("os", !TextUtils.isEmpty(os) ? os : defaultOs);
                    object.put("ip", AppUtils.getIpAddress(ContextHolder.application));
                    object.put("sole_id", networkHelper.getSoleId());
                    object.put("sso_auth_code", ssoCode);
                    object.put("state", state);
                    params = object.toString();
                } catch (Exception e) {
                    AppLogger.error("MUM_LoginNetworkHelper", "getSSOConfirmParams : " + e.toString());
                }
                AppLogger.info("MUM_LoginNetworkHelper", "getSSOConfirmParams params length = " + params.length());
                List<String> urls = LoginNetworkHelper.LoginNetworkHolder.instance.buildUrlList("/api/public/clientlogin/sso_confirm");
                AppLogger.info("MUM_LoginNetworkHelper", "getSSOAuthUrl: url size = " + urls.size());
                // Uses the same accountLogin2 call as password login, but with the SSO confirm URL
                // list and an SsoLoginCallback.
                loginManager.networkClient.accountLogin2(urls, params, new SsoLoginCallback(loginManager));
            } else {
                AppUtils.showToast(getContext(), getString(StringIds.login_sso_params_error), Toast.LENGTH_LONG);
                AppLogger.info("MUM_AccountFragment", "ssoLogin: ssoCode or state is empty.");
            }
        }
    }

    /**
     * 显示登录加载框并注册登录回调
     */
    public final void showLoading() {
        // Each call makes a new dialog and overwrites loadingDialog, so only the latest dialog is
        // held for dismissal.
        loadingDialog = CommonUtils.createLoadingDialog(getContext(), getString(StringIds.login_loading));
        loadingDialog.show();
        LoginManager.LoginManagerHolder.INSTANCE.registerCallback(errorCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops a late login result from reaching a fragment whose view is
        // gone; the dismissal is wrapped in try because the window may already be detached.
        LoginManager.LoginManagerHolder.INSTANCE.unregisterCallback(errorCallback);
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Handles both password and SSO outcomes. It checks in order: a success code, first-login
     * error 20, account status -5 or -6, and finally a generic error toast. It always unregisters
     * itself and dismisses the dialog afterwards.
     */
    public final app.login.LoginManager.LoginManagerCallback errorCallback = new app.login.LoginManager.LoginManagerCallback() {
        @Override
        public void onResult(Bundle errorData) {
            //  获取登录错误码、错误信息
            int retCode = errorData.getInt("key_login_code");
            // Bundle.getInt returns 0 for a missing key, so a bundle without a login code takes
            // the success branch.
            String respMsg = errorData.getString("key_login_error_msg");
            AppLogger.info("MUM_AccountFragment", "request:  retCode = " + retCode + ", respMsg = " + respMsg);
            // respData may be null, and each later branch checks for that before reading its
            // fields.
            LoginResp respData = LoginResp.parse(respMsg);
            AppLogger.info("MUM_AccountFragment", "respData = " + ((respData == null) ? "null" : respData.toString()));
            // On success, the login data is sent, and the host activity is finished if it is still
            // present.
            if (retCode == 0) {
                // 登录成功，通知登录结果并关闭登录界面
                LoginManager.LoginManagerHolder.INSTANCE.sendLoginData(100, 0, "MUM_AccountFragment");
                Activity currentActivity = getActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.finish();
                }
                // The toast uses ContextHolder.application instead of the fragment's context because the
                // activity has just been asked to finish.
                AppUtils.showToast(ContextHolder.application, getString(StringIds.login_success), Toast.LENGTH_LONG);
            } else if (respData != null && respData.errorCode == 20) {
                // 首次登录，跳转修改密码
                AppUtils.showToast(ContextHolder.application, getString(StringIds.first_login_tips), Toast.LENGTH_LONG);
                // errorCode 20 opens ModifyPasswordFragment with the saved account, password and
                // raw response. It is checked only after the bundle code is non-zero, whatever
                // respData.retCode is.
                Bundle bundleFragment = new Bundle();
                bundleFragment.putBoolean("key_add_to_back_stack", true);
                bundleFragment.putBoolean("key_need_check_repeat", true);
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putString("key_user_id", account);
                fragmentArgs.putString("key_password", password);
                fragmentArgs.putString("key_last_response_data", respMsg);
                // The modify-password screen is started with request code 1001 in a
                // CommonFragmentActivity, with back-stack and repeat-check flags.
                ContainerNavigator.startFragmentForResult(AccountLoginFragment.this, CommonFragmentActivity.class,
                        ModifyPasswordFragment.class.getName(), 1001,
                        fragmentArgs, bundleFragment, null);
                // 延后关闭登录页
                Handler handler = new Handler();
                // The login activity is finished 50 ms later, not at once; the null and finishing
                // checks cover the fragment having been detached in between.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }, 50);
            } else if ((respData != null && respData.retCode == 0) && respData.data != null && respData.data.status == -5) {
                //  后台账号审核中
                String title = getString(StringIds.account_checking);
                // Reached for example when the bundle code is 1 while respData has retCode 0 and
                // status -5: the pending-review dialog is shown.
                String content = getString(StringIds.account_checking_content);
                String confirmText = getString(StringIds.account_checking_confirm);
                showAccountDialog(AccountLoginFragment.this, title, content, confirmText);
            } else if ((respData != null && respData.retCode == 0) && respData.data != null && respData.data.status == -6) {
                //  后台账号审核驳回
                String title = getString(StringIds.account_checking_reject_title);
                // Status -6 needs the same retCode 0 and non-null data, and shows the rejection
                // dialog.
                String content = getString(StringIds.account_checking_reject_content);
                String confirmText = getString(StringIds.account_checking_confirm);
                showAccountDialog(AccountLoginFragment.this, title, content, confirmText);
            } else {
                //  错误提示
                String toastText = "";
                // For error codes 15, 16, 24, 25 and 26 the server's own msg is shown. Any other
                // parsed response shows the generic account-check text, and a null response or an
                // empty msg falls back to login_failed.
                if (respData != null && (respData.errorCode == 15 || respData.errorCode == 16 || respData.errorCode == 24
                        || respData.errorCode == 25 || respData.errorCode == 26)) {
                    toastText = respData.msg;
                } else if (respData != null) {
                    toastText = getString(StringIds.account_check_fail);
                }
                toastText = (TextUtils.isEmpty(toastText)) ? getString(StringIds.login_failed) : toastText;
                AppUtils.showToast(ContextHolder.application, toastText, Toast.LENGTH_LONG);
            }
            // Every branch reaches this point, so the callback is removed after a single result
            // and a new login must register it again.
            LoginManager.LoginManagerHolder.INSTANCE.unregisterCallback(errorCallback);
            dismissLoading();
        }
    };

    /**
     * Mirrors the cleanup in onDestroyView, and does nothing when no dialog is held.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns without a dialog when the fragment has no activity or the activity is destroyed.
     * Otherwise it shows a LoginDialog that cannot be cancelled, whose button and key handling go
     * to listeners bound to the fragment.
     */
    public static void showAccountDialog(AccountLoginFragment fg, String title, String content, String confirmText) {
        if (fg.getActivity() == null || fg.getActivity().isDestroyed()) return;
        LoginDialog appDialog = new LoginDialog(fg.getActivity());
        appDialog.title = title;
        appDialog.content = content;
        appDialog.confirmText = confirmText;
        appDialog.loginCallback = new AccountLoginListenerAdapter(fg, appDialog);
        try {
            // Blocking cancel, both by touching outside and by default, leaves the dialog's own
            // listeners as the only way to close it.
            appDialog.setCancelable(false);
            appDialog.setCanceledOnTouchOutside(false);
            appDialog.setOnKeyListener(new AccountLoginKeyListener(fg));
            appDialog.show();
        } catch (Exception e) {
            AppLogger.error("MUM_AccountFragment", "showAccountDialog exception : " + e.toString());
        }
    }

    /**
     * 读取用户名
     *
     * @return userID
     */
    public final String readAccount() {
        // Returns null when the view is absent or its text is empty. Otherwise it returns the
        // trimmed text, which can be "" for whitespace-only input.
        if (accountInput == null || TextUtils.isEmpty(accountInput.getText())) return null;
        return AppUtils.trimOrEmpty(accountInput.getText().toString());
    }

    /**
     * 读取密码
     *
     * @return password
     */
    public final String readPassword() {
        // Same contract as readAccount: null for an absent or empty field, otherwise the trimmed
        // text.
        if (passwordInput == null || TextUtils.isEmpty(passwordInput.getText())) return null;
        return AppUtils.trimOrEmpty(passwordInput.getText().toString());
    }


}
