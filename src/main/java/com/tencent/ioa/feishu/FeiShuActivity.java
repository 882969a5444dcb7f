/*
 * Starts an SSO login with an external app and reports failures to FeiShuLogin.callback. onCreate
 * fills an SsoClient.SsoRequest with the app id, two read-only scopes and a device id, then
 * installs it, together with an error callback, on the shared SsoClient.Holder.INSTANCE and sends
 * it. The reply comes back through the intents delivered in onResume, onNewIntent and
 * onActivityResult, and each of these hands its intent to the same shared client.
 */
package com.tencent.ioa.feishu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.tmf.android.application.ContextHolder;

import app.codec.DeviceInfoUtils;
import app.feishu.FeiShuLogin;
import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import larksso.SsoCallback;
import larksso.SsoClient;
import app.logging.LogLevel;
import app.vpn.service.LogHub;

/**
 * 用于拉起飞书 登录认证
 */

public class FeiShuActivity extends AppCompatActivity {

    public static final String logTag = FeiShuActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHub.log(LogLevel.info, logTag, "onCreate, hashCode: " + hashCode());

        java.util.ArrayList<String> scopes = new java.util.ArrayList<String>();
        scopes.add("contact:user.employee_id:readonly");
        scopes.add("contact:user.id:readonly");

        SsoClient.SsoRequest request = new SsoClient.SsoRequest();
        request.appId = FeiShuLogin.appId;
        request.appName = "Feishu";
        request.lang = "zh";
        request.enableSso = false;
        // The device id is "android_" followed by the Android ID of the application context held
        // by ContextHolder, not of this activity.
        request.deviceId = "android_" + DeviceInfoUtils.getAndroidId(ContextHolder.application);
        request.scopes = scopes;
        request.activity = this;

        String deviceID = request.deviceId;
        if (TextUtils.isEmpty(deviceID)) {
            SharedPreferences preferences = getSharedPreferences("ssoDeviceID", MODE_PRIVATE);
            deviceID = preferences.getString("device_id", "");
            if (TextUtils.isEmpty(deviceID)) {
                SharedPreferences.Editor edit = preferences.edit();
                deviceID = SsoClient.generateDeviceId();
                Log.i("LarkSSO", "build deviceID:" + deviceID);
                edit.putString("device_id", deviceID);
                edit.commit();
            }
        }

        request.deviceId = deviceID;

        // A failed sign-in goes back to the page: 1001 when the app is not installed.
        SsoCallback callback = new SsoCallback() {
            @Override
            public void onError(int code, String message) {
                LogHub.log(LogLevel.warn, logTag, "onError, code: " + code + ", msg: " + message);
                // The callback is a static field read when the error arrives; if it is null the
                // error is only logged, yet the activity still finishes.
                if (FeiShuLogin.callback != null) {
                    FeiShuLogin.callback.onResult(code == SsoCallback.ERROR_APP_NOT_INSTALLED
                            ? new CallThirdPartyLoginResult(1001, "")
                            : new CallThirdPartyLoginResult(1000, String.valueOf(code), message));
                }
                finish();
            }
        };

        SsoClient client = SsoClient.Holder.INSTANCE;
        // The client is a process-wide singleton, so its request, activity and callback are set
        // under its lock together with checkParams and sendRequest, keeping another caller from
        // swapping fields between those steps.
        synchronized (client) {
            client.request = request;
            client.activity = request.activity;
            client.callback = callback;
            // When checkParams rejects the request, only an error is logged: nothing is sent and
            // no result reaches the callback.
            if (!client.checkParams()) {
                Log.e("LarkSSO", "The parameter is not correct");
            } else {
                client.sendRequest();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHub.log(LogLevel.info, logTag, "onResume, " + hashCode());
        // 处理SSO登录
        android.content.Intent data = getIntent();
        // Runs on every resume, including the first one right after onCreate, and passes the
        // launching intent each time.
        SsoClient.Holder.INSTANCE.handleIntent(this, data);
    }

    @Override
    public void onNewIntent(android.content.Intent data) {
        super.onNewIntent(data);
        LogHub.log(LogLevel.info, logTag, "onNewIntent, " + hashCode());
        // 处理SSO登录
        SsoClient.Holder.INSTANCE.handleIntent(this, data);
    }

    @Override
    public void onActivityResult(int i, int j, @Nullable Intent data) {
        // The request code i and the result code j are not used; only the data intent, which may
        // be null, reaches the client.
        super.onActivityResult(i, j, data);
        LogHub.log(LogLevel.info, logTag, "onActivityResult, " + hashCode());
        // 处理SSO登录
        SsoClient.Holder.INSTANCE.handleIntent(this, data);
    }
}
