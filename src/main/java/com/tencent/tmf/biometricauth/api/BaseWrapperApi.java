/*
 * Shared base for the wrapper API. It holds the init state that AuthWrapperApi reads and writes,
 * and answers device queries by asking BiometricManagerCompact.from for a per-type manager; the
 * fingerprint-named helpers all use type 1. The task methods are static and go through the
 * TaskManager singleton, so release and tryStopAllTask act on that shared manager rather than on
 * anything owned by one instance.
 */
package com.tencent.tmf.biometricauth.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.biometric.BiometricManagerCompact;
import com.tencent.tmf.biometricauth.core.model.IRelease;
import com.tencent.tmf.biometricauth.model.AuthType;
import com.tencent.tmf.biometricauth.net.IUploadKeyNetHelper;
import com.tencent.tmf.biometricauth.task.BaseTask;
import com.tencent.tmf.biometricauth.task.TaskCallback;
import com.tencent.tmf.biometricauth.task.TaskManager;
import com.tencent.tmf.biometricauth.task.auth.PrepareAuthKeyTask;

/**
 * 基类WrapperApi.
 * 向上层提供生物识别相关的工具函数.
 */
public class BaseWrapperApi implements IRelease, AuthType {
    public boolean isAvailable = false;

    /**
     * Set and cleared by the init methods of AuthWrapperApi and cleared by release. Together with
     * mAuthType it decides whether an init can be skipped.
     */
    public boolean mHasInit = false;
    public int mAuthType = 0;

    /**
     * 获得当前可用的生物识别.
     * @param context 当前环境
     * @return 0: 均不可用; 1: 仅类型1可用; 2: 仅类型2可用; 3: 两者均可用.
     */
    public int getActiveBiometricType(@NonNull Context context){
        // Both managers are queried on every call, and the pair maps to one code. For example,
        // type 1 available and type 2 not gives 1, both gives 3, and neither gives 0.
        boolean fingerprint = BiometricManagerCompact.from(1).checkAvailable(context);
        boolean face = BiometricManagerCompact.from(2).checkAvailable(context);
        if (!fingerprint && !face){
            return 0;
        } else if (!face){
            return 1;
        } else if (!fingerprint){
            return 2;
        } else {
            return 3;
        }
    }

    public boolean hasInit(int purpose) {
        // A purpose of 0 never counts as initialised, even when mAuthType is also 0 and mHasInit
        // is true.
        return mHasInit && purpose != 0 && purpose == mAuthType;
    }

    /**
     * 检查指定生物识别是否可用
     */
    public boolean isBiometricAvailable(Context context, int biometricType) {
        return BiometricManagerCompact.from(biometricType).checkAvailable(context);
    }

    /**
     * 停止所有任务并重置初始化状态
     */
    @Override
    public void release() {
        // Tasks are cancelled before the flag is cleared. The cancel request goes to the shared
        // TaskManager rather than to tasks belonging to this instance.
        tryStopAllTask();
        mHasInit = false;
    }

    /**
     * 获取生物识别类型的名称
     * @param biometricType 指定生物识别类型
     * @return 所对应的生物识别类型的名称
     */
    public String getBiometricName(int biometricType) {
        return BiometricManagerCompact.from(biometricType).getBiometricName();
    }

    /**
     * 判断是否设置了安全锁屏
     * @param context 当前环境
     * @return 是否设置了安全锁屏
     */
    public boolean hasKeySecureGuard(Context context) {
        // The lock-screen check always asks the type 1 manager, whatever biometric types the
        // device supports.
        return BiometricManagerCompact.from(1).isKeyguardSecure(context);
    }

    /**
     * 判断设备是否支持该生物识别.
     * @param context 当前环境
     * @param biometricType 生物识别种类
     * @return 是否支持
     */
    public boolean isSupportBiometric(Context context, int biometricType){
        return BiometricManagerCompact.from(biometricType).isHardwareDetected(context);
    }

    /**
     * 设备是否有指纹认证硬件
     */
    public boolean isSupportFingerprint(@NonNull Context context) {
        return BiometricManagerCompact.from(1).isHardwareDetected(context);
    }

    /**
     * 判断系统所有录入的生物识别中是否包含指定的生物识别.
     * @param context 当前环境
     * @param biometricType 生物识别种类
     * @return 是否有该指定的生物识别
     */
    public boolean isSystemHasBiometric(Context context, int biometricType){
        return BiometricManagerCompact.from(biometricType).hasEnrolledBiometric(context);
    }

    /**
     * 检查系统中是否录入了指纹
     */
    public boolean isSystemHasFingerprint(Context context) {
        return BiometricManagerCompact.from(1).hasEnrolledBiometric(context);
    }

    public static void prepareAuthKey(TaskCallback callback, int biometricType, IUploadKeyNetHelper barrier,
                                      IUploadKeyNetHelper assist, boolean isCancel, boolean hasTimeDrop){
        // The two helpers and both flags are passed unchanged to PrepareAuthKeyTask. The callback
        // is attached before enqueueing, so it is already set when the task reaches TaskManager.
        BaseTask task = new PrepareAuthKeyTask(biometricType, barrier, assist, isCancel, hasTimeDrop);
        task.setTaskCallback(callback);
        TaskManager.getInstance().addToTask(task);
    }

    public static void tryStopAllTask() {
        TaskManager.getInstance().cancelAllTask();
    }
}
