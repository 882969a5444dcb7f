/*
 * Static entry points for biometric initialisation and authentication, built on the shared
 * singleton returned by getInstance. The two init methods read and write the inherited mHasInit
 * flag and, when given a callback, run device checks that report failures through it. They then
 * either enqueue an init task on the TaskManager singleton or report success at once. The
 * authorize methods only wrap their parameter in a task, attach the callback and enqueue it, so
 * the real work and the timing of the callback belong to the task classes.
 */
package com.tencent.tmf.biometricauth.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.api.auth.LocalAuthParam;
import com.tencent.tmf.biometricauth.api.auth.RemoteAuthParam;
import com.tencent.tmf.biometricauth.api.init.LocalInitParam;
import com.tencent.tmf.biometricauth.api.init.RemoteInitParam;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.net.IUploadSignatureNetHelper;
import com.tencent.tmf.biometricauth.task.BaseTask;
import com.tencent.tmf.biometricauth.task.TaskCallback;
import com.tencent.tmf.biometricauth.task.TaskManager;
import com.tencent.tmf.biometricauth.task.auth.LocalAuthTask;
import com.tencent.tmf.biometricauth.task.auth.RemoteAuthTask;
import com.tencent.tmf.biometricauth.task.init.LocalInitTask;
import com.tencent.tmf.biometricauth.task.init.RemoteAuthInitTask;

public class AuthWrapperApi extends BaseWrapperApi {

    public static AuthWrapperApi getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Fields of an interface are implicitly static and final, so INSTANCE is created once, when
     * Holder is first initialised, which happens on the first getInstance call.
     */
    public interface Holder {
        AuthWrapperApi INSTANCE = new AuthWrapperApi();
    }

    /**
     * @param context 当前环境.
     * @param param 初始化所需要的参数
     * @param callback 初始化结果的回调（可为null, 为null时不做设备检查）
     */
    public static void initForLocalAuth(@NonNull final Context context, @NonNull LocalInitParam param,
                                        final TaskCallback callback) {
        // needInit is false only when an init is already flagged and mAuthType is 1. In every
        // other case mHasInit is set to true before the checks, so a check that returns early
        // leaves the flag set without any task having run.
        boolean needInit = true;
        if (getInstance().mHasInit && getInstance().mAuthType == 1){
            needInit = false;
        } else {
            getInstance().mHasInit = true;
        }
        //检查
        if (null != callback){
            // The checks stop at the first failure: no secure lock screen gives 9, neither type 1
            // nor type 2 hardware gives 8, and nothing enrolled for either type gives 10. A device
            // with only type 2 hardware and enrolments passes all three.
            if (!AuthWrapperApi.getInstance().hasKeySecureGuard(context)){
                //未设置锁屏密码.
                callback.onResult(new ReturnResult(9));
                return;
            }
            //需要判断支持什么类型的生物识别.
            if (!getInstance().isSupportBiometric(context, 1)
                && !getInstance().isSupportBiometric(context, 2)){
                //设备不支持生物识别器件.
                callback.onResult(new ReturnResult(8));
                return;
            }
            if (!getInstance().isSystemHasFingerprint(context)
                && !getInstance().isSystemHasBiometric(context, 2)){
                //设备没录入任何生物识别信息.
                callback.onResult(new ReturnResult(10));
                return;
            }
        }
        //执行init任务.
        if (needInit){
            // The wrapper clears mHasInit when the result reports success, then forwards every
            // result, success or not, to the caller's callback if there is one.
            TaskCallback head = new TaskCallback() {
                @Override
                public void onResult(@NonNull ReturnResult result) {
                    if (result.isSuccess()){
                        AuthWrapperApi.getInstance().mHasInit = false;
                    }
                    if (null != callback) {
                        callback.onResult(result);
                    }
                }
            };
            BaseTask task = new LocalInitTask(context, param);
            task.setTaskCallback(head);
            TaskManager.getInstance().addToTask(task);
        } else {
            // An already-flagged init reports ReturnResult(0) straight away, with no task
            // enqueued.
            if (null != callback){
                callback.onResult(new ReturnResult(0));
            }
        }
    }

    /**
     * @param context 当前环境.
     * @param param 初始化所需要的参数
     * @param callback 初始化结果的回调（可为null, 为null时不做设备检查）
     */
    public static void initForRemoteAuth(@NonNull final Context context, @NonNull RemoteInitParam param,
                                         final TaskCallback callback){
        boolean needInit = true;
        // Same flag logic as the local variant, except that the skip applies only when mAuthType
        // is 2. The device checks and the codes 9, 8 and 10 below are identical.
        if (getInstance().mHasInit && getInstance().mAuthType == 2){
            needInit = false;
        } else {
            getInstance().mHasInit = true;
        }
        //检查
        if (null != callback){
            if (!AuthWrapperApi.getInstance().hasKeySecureGuard(context)){
                //未设置锁屏密码.
                callback.onResult(new ReturnResult(9));
                return;
            }
            //需要判断支持什么类型的生物识别.
            if (!getInstance().isSupportBiometric(context, 1)
                    && !getInstance().isSupportBiometric(context, 2)){
                //设备不支持生物识别器件.
                callback.onResult(new ReturnResult(8));
                return;
            }
            if (!getInstance().isSystemHasFingerprint(context)
                    && !getInstance().isSystemHasBiometric(context, 2)){
                //设备没录入任何生物识别信息.
                callback.onResult(new ReturnResult(10));
                return;
            }
        }
        if (needInit) {
            TaskCallback head = new TaskCallback() {
                @Override
                public void onResult(@NonNull ReturnResult result) {
                    if (result.isSuccess()){
                        AuthWrapperApi.getInstance().mHasInit = false;
                    }
                    if (null != callback) {
                        callback.onResult(result);
                    }
                }
            };
            // Only the task type differs from the local path: RemoteAuthInitTask receives the
            // RemoteInitParam under the same wrapper callback.
            BaseTask task = new RemoteAuthInitTask(context, param);
            task.setTaskCallback(head);
            TaskManager.getInstance().addToTask(task);
        } else {
            if (null != callback){
                callback.onResult(new ReturnResult(0));
            }
        }
    }

    /**
     * 以准备用途发起本地认证.
     * @param biometricType 生物识别类型
     * @param callback 结果回调
     * @param keyAlias 作为challenge传入的数据
     * @param barrier 上传签名的网络工具
     */
    public static void prepareAsk(final int biometricType,
                                  final Context context,
                                  final TaskCallback callback,
                                  final String keyAlias,
                                  final IUploadSignatureNetHelper barrier,
                                  final BiometricCanceller biometricCanceller){
        // Builds a local-auth parameter with purpose fixed at 1 and keyAlias supplied as the
        // challenge. It then hands it to requestAuthorizeForLocalAuth, so the task and callback
        // behave exactly as for a direct call.
        LocalAuthParam param = new LocalAuthParam.AuthParamBuilder()
                .setBiometricType(biometricType)
                .setContext(context)
                .setPurpose(1)
                .setChallenge(keyAlias)
                .setUploadSignatureNetHelper(barrier)
                .setBiometricCanceller(biometricCanceller)
                .build();
        requestAuthorizeForLocalAuth(param, callback);
    }

    /**
     * 发起本地认证.
     * @param callback 结果回调（可空）
     */
    public static void requestAuthorizeForLocalAuth(@NonNull LocalAuthParam param, TaskCallback callback){
        // The callback is attached unchanged, null included, so handling of a null callback is
        // left to the task.
        BaseTask task = new LocalAuthTask(param);
        task.setTaskCallback(callback);
        TaskManager.getInstance().addToTask(task);
    }

    /**
     * 发起远程认证.
     * @param param 生物识别认证的参数
     * @param callback 结果回调（可空）
     */
    public static void requestAuthorizeForRemoteAuth(@NonNull RemoteAuthParam param, TaskCallback callback){
        BaseTask task = new RemoteAuthTask(param);
        task.setTaskCallback(callback);
        TaskManager.getInstance().addToTask(task);
    }
}
