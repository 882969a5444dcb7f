/*
 * Answers the page's third-party login event: the JSON params become a CallThirdPartyLoginParam
 * and loginType picks the route. Types 1 and 2 go to WeWorkLogin.doWeWorkLogin and differ only in
 * the WWAppType passed. Types 3 to 5 first need a held activity that is not finishing. Types 3 and
 * 4 also need a non-empty APP_ID, and they park a wrapper callback in static fields before
 * launching another activity, so their result reaches sendResult later. Type 5 stores the raw page
 * callback on EventDispatcher and opens the URL. Error codes go back through
 * loginManager.sendResult.
 */
package app.login3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ioa.feishu.FeiShuActivity;
import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginParam;
import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.uem.h5container.api.IH5ContainerService;
import com.tencent.wework.api.IWWAPI;

import app.ddshare.DingTalkShareApi;
import app.feishu.FeiShuLogin;
import app.fragment.EventDispatcher;
import app.log.AppLogger;
import app.logging.LogLevel;
import app.resid.StringIds;
import app.scan.config.GsonProvider;
import app.util2.AppUtils;
import app.vpn.service.LogHub;
import lifecycle2.ActivityHolder;
import login.callback.LoginResultDispatcher;

public class CallThirdPartyLoginHandler implements IH5ContainerService.EventCallback {

    /**
     * Every reply from this class goes through sendResult on this object. Some replies go there
     * directly, and others go through the DingTalkLoginCallback and FeiShuLoginCallback wrappers
     * built around the page callback.
     */
    public final WeWorkLogin loginManager;

    public CallThirdPartyLoginHandler(WeWorkLogin loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onEvent(String params, IH5ContainerService.MessageCallback callback) {
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "on iOA_callThirdPartyLogin nativeCallback, params: " + params);
        // A null parse result gets code 1003, the same code that the empty APP_ID checks and the
        // unknown loginType branch send.
        CallThirdPartyLoginParam param = GsonProvider.getInstance().fromJson(params, CallThirdPartyLoginParam.class);
        if (param == null) {
            LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "on iOA_callThirdPartyLogin nativeCallback, invalid params !");
            loginManager.sendResult(callback, new CallThirdPartyLoginResult(1003, ""));
            return;
        }

        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "on iOA_callThirdPartyLogin nativeCallback: " + param.toString());
        switch (param.loginType) {
            case 1:
                // Cases 1 and 2 share this call with the same param and page callback; only the
                // app type differs.
                WeWorkLogin.doWeWorkLogin(loginManager, param, callback, IWWAPI.WWAppType.WwAppTypeDefault);
                break;
            case 2:
                WeWorkLogin.doWeWorkLogin(loginManager, param, callback, IWWAPI.WWAppType.WwAppTypeLocal);
                break;
            case 3: {
                // DingTalk login
                Activity activity = ActivityHolder.Holder.instance.getActivity();
                // Cases 3, 4 and 5 each read the held activity again; a null or finishing one ends
                // this case with code 1004.
                if (activity != null && !activity.isFinishing()) {
                    if (TextUtils.isEmpty(param.APP_ID)) {
                        LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "doDDLogin, APP_ID null !");
                        loginManager.sendResult(callback, new CallThirdPartyLoginResult(1003, ""));
                    } else {
                        String appId = param.APP_ID;
                        DingTalkLoginCallback ddCallback = new DingTalkLoginCallback(loginManager, callback);
                        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "getDDWorkCode， appId: " + appId + " callback: " + ddCallback);
                        // These fields are static, so a newer request replaces the appId and
                        // callback of one still pending. DDShareActivity reads them when the
                        // office app answers.
                        LoginResultDispatcher.appId = appId;
                        LoginResultDispatcher.callback = ddCallback;
                        DingTalkShareApi api = new DingTalkShareApi(activity, appId, true);
                        // Failures found from here on go through ddCallback rather than straight
                        // to sendResult, which ends in the same sendResult call with this page
                        // callback.
                        if (!api.isAppInstalled(activity)) {
                            ddCallback.onResult(new CallThirdPartyLoginResult(1001, ""));
                        } else if (api.getSupportSdkVersion(api.context) < 20160101) {
                            ddCallback.onResult(new CallThirdPartyLoginResult(1002, ""));
                        } else {
                            Context context = api.context;
                            if (api.getSupportSdkVersion(context) < 20151201) {
                                Log.e("DDShareApiV2", "sendReq failed for dd not supported baseRequest");
                            } else if (20160101 > api.getSupportSdkVersion(context)) {
                                Log.e("DDShareApiV2", "sendReq failed for dd not supported baseRequest,minSupportVersion:" + 20160101
                                        + ",dingtalkSupportSdkVersion:" + api.getSupportSdkVersion(context));
                            } else if (!api.checkSignature(context, "com.alibaba.android.rimet")) {
                                Log.e("DDShareApiV2", "sendReq failed for dd app signature check failed");
                            } else {
                                // The transaction entry is stored as null, and the bundle is
                                // complete only once the app id is put in inside the context check
                                // below.
                                Bundle bundle = new Bundle();
                                bundle.putInt("android.intent.ding.EXTRA_COMMAND_TYPE", 100);
                                bundle.putString("android.intent.ding.EXTRA_BASEREQ_TRANSACTION", null);
                                bundle.putString("android.intent.ding.EXTRA_SEND_AUTH_SCOPE", "sns_login");
                                bundle.putString("android.intent.ding.EXTRA_SEND_AUTH_STATE", "ddioatest");
                                String apiAppId = api.appId;
                                if (context != null) {
                                    // No result is sent from here. ddCallback was stored in
                                    // LoginResultDispatcher.callback before the request went out.
                                    bundle.putString("android.intent.ding.EXTRA_APP_ID", apiAppId);
                                    // The VIEW intent uses a fixed URI with the bundle as extras,
                                    // and it is started from the api's context rather than from
                                    // the held activity.
                                    Intent authIntent = new Intent("android.intent.action.VIEW",
                                            Uri.parse("dingtalk://qr.dingtalk.com/im/send_auth.html"));
                                    authIntent.putExtras(bundle);
                                    context.startActivity(authIntent);
                                } else {
                                    Log.e("DDMessageAct", "send fail, invalid arguments");
                                }
                            }
                        }
                    }
                } else {
                    LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "doDDLogin，activity不合法 !");
                    loginManager.sendResult(callback, new CallThirdPartyLoginResult(1004, ""));
                }
                break;
            }
            case 4: {
                // FeiShu login
                Activity activity = ActivityHolder.Holder.instance.getActivity();
                // This case has the same guards as case 3: a missing or finishing activity sends
                // 1004, and an empty APP_ID sends 1003.
                if (activity != null && !activity.isFinishing()) {
                    if (TextUtils.isEmpty(param.APP_ID)) {
                        LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "doFSLogin, APP_ID null !");
                        loginManager.sendResult(callback, new CallThirdPartyLoginResult(1003, ""));
                    } else {
                        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "doFSLogin: " + param.APP_ID);
                        String appId = param.APP_ID;
                        FeiShuLoginCallback fsCallback = new FeiShuLoginCallback(loginManager, callback);
                        // Because these fields are static, a later type 4 request overwrites them
                        // before the first one finishes; they are set before FeiShuActivity is
                        // launched.
                        FeiShuLogin.appId = appId;
                        FeiShuLogin.callback = fsCallback;
                        // No result is sent here; the page hears back only when
                        // fsCallback.onResult is called.
                        activity.startActivity(new Intent(activity, FeiShuActivity.class));
                    }
                } else {
                    LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "doFSLogin，当前activity不合法 !");
                    loginManager.sendResult(callback, new CallThirdPartyLoginResult(1004, ""));
                }
                break;
            }
            case 5: {
                // SSO login in the browser
                Activity activity = ActivityHolder.Holder.instance.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    String url = param.url;
                    // An empty url shows the third_login_btn_error toast and sends nothing to the
                    // page callback.
                    if (TextUtils.isEmpty(url)) {
                        AppLogger.info(WeWorkLogin.TAG, "doSSOLogin: loginUrl is empty.");
                        AppUtils.showToast(activity, ContextHolder.context.getString(StringIds.third_login_btn_error), 1);
                    } else {
                        AppLogger.info(WeWorkLogin.TAG, "doSSOLogin login url is ok. loginUrl: " + url);
                        LogHub.log(LogLevel.info, "MUM_LoginCallback",
                                "setSSOLoginFinishCallback, is callback null: " + (callback == null));
                        // The page callback is handed to EventDispatcher before the URL opens. The
                        // reply then comes from RespondSSOLoginPage, not from this method.
                        EventDispatcher.InstanceHolder.INSTANCE.callback = callback;
                        // The URL opens through an implicit VIEW intent, so the system picks the
                        // app that handles it; the tips toast follows once the start call returns.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        AppUtils.showToast(activity, ContextHolder.context.getString(StringIds.third_login_tips), 1);
                    }
                } else {
                    // A null or finishing activity is only logged here, and unlike cases 3 and 4
                    // no code is sent.
                    AppLogger.info(WeWorkLogin.TAG, "doSSOLogin: activity is empty.");
                }
                break;
            }
            default:
                // Any loginType outside 1 to 5, including 6, which PcLoginHandler handles, gets
                // code 1003.
                LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "on iOA_callThirdPartyLogin nativeCallback, unknown type: " + param.loginType);
                loginManager.sendResult(callback, new CallThirdPartyLoginResult(1003, ""));
                break;
        }
    }
}
