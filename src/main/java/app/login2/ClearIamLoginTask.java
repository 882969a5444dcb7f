/*
 * Runs on the LoginManager handler after a logout. It acts only for login type 1 with the
 * manager's clearIamAccount flag set. In that case it builds the IAM logout URL and hands it, as
 * an ACTION_VIEW intent, to whatever activity handles it, so that session is cleared outside the
 * app. A failure to start the activity is logged and dropped.
 */
package app.login2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log.AppLogger;
import app.login.LoginNetworkHelper;
import com.tencent.tmf.android.application.ContextHolder;
import lifecycle2.ActivityHolder;

/**
 * 清除 IAM 登录数据
 * 通过打开外部注销地址清除 IAM 登录态.
 */
public class ClearIamLoginTask implements Runnable {

    /**
     * The manager's clearIamAccount flag is read when the task runs, not when it is created.
     */
    public final LoginManager loginManager;
    /**
     * The login type is captured when the task is scheduled, because the logout path resets the
     * stored type to 0 right afterwards.
     */
    public final int loginType;
    public ClearIamLoginTask(LoginManager loginManager, int loginType) {
        this.loginManager = loginManager;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        final boolean clearIam = this.loginManager.clearIamAccount;
        AppLogger.info(LoginManager.TAG, "clearIAMLoginAccount run() loginType = " + loginType + ", clearIAM = " + clearIam);

        // Any other type, such as 0, or a cleared flag ends the task without opening anything.
        if (loginType != 1 || !clearIam) {
            return;
        }
        // 清理 IAM 登录态, 打开外部注销地址
        final LoginNetworkHelper helper = LoginNetworkHelper.LoginNetworkHolder.instance;
        AppLogger.info("MUM_LoginNetworkHelper", "getOuterLogoutUrl: ");
        final String logoutUrl = helper.buildLoginUrl("/api/public/clientlogin/iam_logout");
        AppLogger.info("MUM_LoginNetworkHelper", "getOuterLogoutUrl logoutUrl length = " + logoutUrl.length());

        // An empty URL from buildLoginUrl stops the task before any intent is built.
        if (TextUtils.isEmpty(logoutUrl)) {
            AppLogger.info(LoginManager.TAG, "clearIAMLoginAccount: 退出登录地址为空");
            return;
        }

        AppLogger.info(LoginManager.TAG, "clearIAMLoginAccount logout url is ok.");
        try {
            // Prefers the current activity and falls back to ContextHolder.application when none is held.
            Context context = ActivityHolder.Holder.instance.getActivity();
            if (context == null) {
                context = ContextHolder.application;
            }
            Uri uri = Uri.parse(logoutUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.info(LoginManager.TAG, "clearIAMLoginAccount exception : " + e.getMessage());
        }

    }
}
