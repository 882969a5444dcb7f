/*
 * Holds the observable state that the fingerprint screen binds to, and drives the biometric SDK
 * through it. initBiometric first initializes local authentication asynchronously. On success it
 * sets step 1 and requests authorization, handing a canceller and two callbacks that receive this
 * view model. On failure it stores an error message and sets step 2. stopBiometricAuth cancels a
 * running request through the stored canceller.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.resid.StringIds;

import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;
import com.tencent.tmf.biometricauth.api.AuthWrapperApi;
import com.tencent.tmf.biometricauth.api.BiometricCanceller;
import com.tencent.tmf.biometricauth.api.auth.LocalAuthParam;
import com.tencent.tmf.biometricauth.api.init.LocalInitParam;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.task.TaskCallback;

import auth.secondary.EmptyUploadSignatureHelper;
import auth.secondary.SecondaryManager;
import auth.secondary.SetFingerStateCallback;
import auth.secondary.SetFingerTaskCallback;

public class SetFingerViewModel extends ContextFragBaseViewModel {

    /**
     * 指纹设置状态：1 验证中；2 初始化失败；3 验证通过；4 验证失败一次；5 失败次数过多；7 取消
     */
    public ObservableInt step = new ObservableInt();

    /**
     * 错误信息
     */
    public ObservableField<String> errorMessage = new ObservableField<>();

    /**
     * 是否允许取消
     */
    public ObservableBoolean allowCancel = new ObservableBoolean();

    /**
     * 指纹错误次数提示
     */
    public ObservableBoolean showErrorTips = new ObservableBoolean();

    /**
     * Never reset, so initialization runs at most once per view model instance, even if the view
     * is rebuilt.
     */
    public boolean initStarted = false;
    /**
     * 用于取消指纹验证
     */
    public BiometricCanceller biometricCanceller = null;
    /**
     * 开始指纹页面时，已有错误次数
     */
    public int initialErrorCount;

    public SetFingerViewModel(@NonNull Context application) {
        super(application);
        allowCancel.set(true);
        // Snapshot of the shared error counter at construction; later failures change
        // SecondaryManager's value, not this one.
        initialErrorCount = SecondaryManager.Holder.INSTANCE.lastErrorCount;
        showErrorTips.set(false);
    }

    /**
     * Always posts to the main looper through a new Handler. The runnable therefore runs later,
     * even when called from the main thread.
     */
    public static void runOnUiThread(SetFingerViewModel ins, Runnable runnable) {
        AppLogger.info("MUM_SetFingerViewModel", "runOnUiThread: ");
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void initBiometric() {
        if (initStarted) {
            return;
        }
        // Set before the asynchronous call, so a second call made while init is still pending also
        // returns early.
        initStarted = true;
        SetFingerViewModel ins = this;
        Context context = this.getContext();

        AppLogger.info("MUM_SetFingerViewModel", TextBuilders.newBuilder(
                "[指纹] 初始化?").append(AuthWrapperApi.getInstance().hasInit(1)).toString());
        AuthWrapperApi.initForLocalAuth(context, // 指纹初始化
                new LocalInitParam.Builder().setCustomAppSecureKeyName("sdp_finger").build(),
                new TaskCallback() { // 初始化接口
                    @Override
                    public void onResult(@NonNull ReturnResult result) {
                        AppLogger.info("MUM_SetFingerViewModel", "[指纹] " + "初始化, result: " + result);
                        // An error code of 0 is the only success case; any other code goes to the
                        // failure branch.
                        if (result.mErrorCode == 0) { //		执行指纹验证
                            step.set(1);
                            Context context2 = ins.getContext();
                            // Stored on the view model before the request starts, so
                            // stopBiometricAuth can cancel it at any point during authorization.
                            ins.biometricCanceller = new BiometricCanceller();
                            // Both callbacks receive this view model, which is how authorization
                            // results can reach its fields.
                            SetFingerStateCallback stateCallback = new SetFingerStateCallback(ins);
                            SetFingerTaskCallback taskCallback = new SetFingerTaskCallback(ins);
                            AuthWrapperApi.requestAuthorizeForLocalAuth(
                                    new LocalAuthParam.AuthParamBuilder()
                                            .setBiometricType(1)
                                            .setContext(context2)
                                            .setChallenge("123456sdp")
                                            .setPurpose(1)
                                            .setBiometricCanceller(ins.biometricCanceller)
                                            .setUploadSignatureNetHelper(new EmptyUploadSignatureHelper())
                                            .setBiometricStateCallback(stateCallback)
                                            .build(), taskCallback);
                        } else {
                            // The message is set before step 2, so anything observing step already
                            // sees the error text.
                            ins.errorMessage.set(ins.getContext().getString(StringIds.set_finger_init_fail));
                            ins.step.set(2);
                        }
                    }
                });
    }

    /**
     * Does nothing if init failed or never reached authorization. Clearing the field makes a
     * repeated call, such as a second back press, a no-op.
     */
    public void stopBiometricAuth() {
        AppLogger.info("MUM_SetFingerViewModel", "stopBiometricAuth: ");
        if (biometricCanceller != null) {
            AppLogger.info("MUM_SetFingerViewModel", "取消指纹验证，asyncCancelBiometricAuthentication");
            biometricCanceller.asyncCancelBiometricAuthentication();
            biometricCanceller = null;
        }
    }

}
