/*
 * Drives a one-time-password card, showing the code, its 30-second progress, the eye toggle and an
 * error state through data-bound fields. toggleEye either hides a shown code or asks for the
 * secondary password, or offers to set one; the verify callback and setup listener receive this
 * object. generateToken computes a code from TotpManager's user config, and showToken displays it
 * and starts the main-thread timer, which redraws progress every 100 ms, regenerates once 30 s
 * pass and hides the code after 3 minutes. tokenState is 1 when hidden, 2 when shown and 3 after a
 * failed generation.
 */
package com.tencent.ioa.main.ui.logicblock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import antivirus.config.TotpConfig;
import app.auth.SessionController;
import app.home.TotpPasswordSetupListener;
import app.home.TotpPasswordVerifyCallback;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.vpn.service.LogHub;
import auth.totp.TotpGenerator;
import auth.totp.TotpManager;
import dialog.PasswordSetupDialog;
import app.colors.DrawableIds;
import app.colors.StringRes;
import lifecycle2.ActivityHolder;
import app.logging.LogLevel;

public class TOTPViewModel extends BaseObservable {
    /**
     * -1 means no code on screen; otherwise the time in ms at which the current code was
     * generated, which the progress tick measures from.
     */
    public long tokenStartTime = -1;
    /**
     * Starts at 0, which toggleEye treats like 3: ask for the password.
     */
    public int tokenState;
    public Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 100: {
                    // Drops any queued tick so only one 100 message is pending at a time.
                    timerHandler.removeMessages(100);
                    long curTime = System.currentTimeMillis();
                    // Whole seconds elapsed, scaled to 0–100 over 30 s: 15.9 s gives 15 * 100 / 30
                    // = 50, and 30 s gives 100, which triggers a new code.
                    int duration = (int) ((curTime - tokenStartTime) / 1000 * 100 / 30);
                    progress.set(duration);
                    if (duration >= 100) {
                        generateToken();
                    } else {
                        timerHandler.sendEmptyMessageDelayed(100, 100);
                    }
                    break;
                }
                // Fired 3 minutes after a code is shown; toggleEye in state 2 hides it.
                case 101: {
                    String tag = "Main_TokenViewModel";
                    LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.info, tag, "eyes on timeout, to close eyes");
                    toggleEye();
                    break;
                }
            }
        }
    };

    public ObservableField<String> titleText = new ObservableField<>();
    public ObservableField<String> hintText = new ObservableField<>();
    public ObservableField<Drawable> eyeIcon = new ObservableField<>();

    public ObservableField<Drawable> errorIcon = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableInt progress = new ObservableInt();

    public void toggleEye() {
        if (tokenState == 1) {
            verifyOrShowPasswordDialog();
            return;
        }
        if (tokenState == 2) {
            showToken("");
            // Hiding cancels every pending message, both the progress tick and the 3-minute
            // timeout.
            timerHandler.removeCallbacksAndMessages(null);
            tokenStartTime = -1;
            tokenState = 1;
            return;
        }
        verifyOrShowPasswordDialog();
    }

    public final void verifyOrShowPasswordDialog() {
        SessionController sessionController = ServiceManager.with(ContextHolder.context).getService(SessionController.class);
        // With a secondary password set, verification goes through TotpPasswordVerifyCallback;
        // without one, a setup dialog is shown only if a live, non-finishing activity exists,
        // otherwise nothing happens.
        if (sessionController.isSecondaryPasswordSet()) {
            AppLogger.info("Main_TokenViewModel", "开始验证密码");
            sessionController.verifySecondaryPassword(new TotpPasswordVerifyCallback(this, sessionController));
        } else {
            AppLogger.info("Main_TokenViewModel", "弹出设置验证密码对话框");
            Activity activity = ActivityHolder.Holder.instance.getActivity();
            if (activity != null && !activity.isFinishing()) {
                PasswordSetupDialog dialog = new PasswordSetupDialog(activity);
                TotpPasswordSetupListener listener = new TotpPasswordSetupListener(this, sessionController, dialog);
                dialog.setupListener = listener;
                dialog.show();

                // The biometric switch is shown and pre-checked only when the device supports
                // biometrics and has them enrolled.
                boolean connected = sessionController.isBiometricSupported();
                boolean enabled = connected && sessionController.isBiometricEnrolled();
                dialog.switchView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                dialog.switchView.setChecked(enabled);
            }
        }
    }


    public final String getString(int id) {
        return ContextHolder.context.getString(id);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showToken(String token) {
        boolean hide = TextUtils.isEmpty(token);
        Context context = ContextHolder.context;

        titleText.set(getString(StringRes.main_token_title));

        String hintTextStr;
        if (hide) {
            hintTextStr = getString(StringRes.main_token_hint_code);
        } else {
            // Spreads the characters with four spaces between them and none at the end: 123456
            // becomes 1    2    3    4    5    6.
            char[] tokenChar = token.toCharArray();
            StringBuilder hintBuilder = new StringBuilder();
            int i = 0;
            while (i < tokenChar.length) {
                char c = tokenChar[i];
                hintBuilder.append(c);
                if (i != tokenChar.length - 1) {
                    hintBuilder.append("    ");
                }
                i++;
            }
            hintTextStr = hintBuilder.toString();
        }

        hintText.set(hintTextStr);
        eyeIcon.set(context.getDrawable(hide ? DrawableIds.ic_eye_closed : DrawableIds.ic_eye));
        // A hidden code resets progress and sets state 1; a shown code starts the progress tick,
        // and generateToken sets state 2 itself after this returns.
        if (hide) {
            progress.set(0);
            tokenState = 1;
        } else {
            timerHandler.sendEmptyMessage(100);
        }
        errorIcon.set(null);
        statusText.set("");
    }

    public final void generateToken() {
        TotpManager totpManager = TotpManager.getInstance();
        String token;
        if (totpManager.userData == null) {
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.warn, TotpManager.TAG, "getTOTPToken, no bean!");
            token = "";
        } else {
            String tag = TotpManager.TAG;
            LogLevel level = LogLevel.info;
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(level, tag, TextBuilders.newBuilder("getTOTPToken, bean: ").append(totpManager.userData).toString());
            TotpGenerator totpGenerator = TotpGenerator.Holder.INSTANCE;
            TotpConfig config = totpManager.userData;
            // The generator's time step comes from the config's period before the code is
            // computed.
            totpGenerator.timeStep = config.period;
            String codeLength = config.digits;
            String algorithm = config.algorithm;
            //开始生成
            long curTime = System.currentTimeMillis();
            long offset = 0L;
            //每秒得系统时间点
            long sysTime = curTime / 1000;
            //偏移量超过周期时校准时间
            if (Math.abs(offset) > totpManager.userData.period) {
                sysTime += Math.abs(offset);
            }
            // The config's algorithm selects a branch when it is contained in that name, e.g.
            // SHA512 selects HmacSHA512; anything matching neither of the first two uses
            // HmacSHA256.
            if ("HmacSHA1".contains(algorithm)) {
                token = totpGenerator.generateTotp(totpManager.userData.secretBytes, totpGenerator.counterToHex(sysTime), codeLength, "HmacSHA1");
            } else if ("HmacSHA512".contains(algorithm)) {
                token = totpGenerator.generateTotp(totpManager.userData.secretBytes, totpGenerator.counterToHex(sysTime), codeLength, "HmacSHA512");
            } else {
                token = totpGenerator.generateTotp(totpManager.userData.secretBytes, totpGenerator.counterToHex(sysTime), codeLength, "HmacSHA256");
            }
            // Only the code's length is logged, not the code.
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(level, tag, String.format("getTOTPToken, tokenLength: %d", token.length()));
        }

        if (!TextUtils.isEmpty(token)) {
            // The start time is stamped before showToken, whose first tick measures from it; state
            // 2 must follow showToken because showToken leaves the state unchanged for a non-empty
            // code.
            tokenStartTime = System.currentTimeMillis();
            showToken(token);
            tokenState = 2;
            timerHandler.sendEmptyMessageDelayed(101, 3 * 60 * 1000);
        } else {
            AppLogger.info("Main_TokenViewModel", "showToken 获取token失败");
            titleText.set("");
            hintText.set("");
            eyeIcon.set(ContextHolder.context.getDrawable(DrawableIds.ic_reflesh));
            progress.set(0);
            errorIcon.set(ContextHolder.context.getDrawable(DrawableIds.ic_error));
            statusText.set(getString(StringRes.main_token_request_fail));
            // State 3 shows the refresh icon in the eye slot; a tap then reaches
            // verifyOrShowPasswordDialog through toggleEye's default path.
            tokenState = 3;
        }
    }

}
