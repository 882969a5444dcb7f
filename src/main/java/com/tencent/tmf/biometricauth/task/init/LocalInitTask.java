/*
 * Prepares the on-device keystore for biometric auth with an AES-backed helper and makes sure an
 * app-wide secure key exists. The constructor installs an optional logger and opens the shared
 * preferences store. preExecute validates the key name, caches it, binds KeyStoreWrapper to the
 * AES helper, checks support and drops a key whose stored status is flagged. execute then reuses
 * or generates the key and reports a ReturnResult through callback. preExecute must run before
 * execute, since execute reads the support flag and the keystore binding that preExecute sets up.
 */
package com.tencent.tmf.biometricauth.task.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.api.init.LocalInitParam;
import com.tencent.tmf.biometricauth.core.keystore.KeyStoreWrapper;
import com.tencent.tmf.biometricauth.core.keystore.aes.AesKeyStoreHelper;
import com.tencent.tmf.biometricauth.model.CacheDataCenter;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.task.BaseTask;
import com.tencent.tmf.biometricauth.util.DebugLogger;
import com.tencent.tmf.biometricauth.util.ILogger;
import com.tencent.tmf.biometricauth.util.SpHelper;

import java.lang.ref.WeakReference;

// local init task.
public class LocalInitTask extends BaseTask {
    // 上下文
    private WeakReference<Context> mContext;

    /**
     * Optional key name from the caller; null or empty passes validation and is cached as is.
     */
    private String mCustomAskName;

    // 记录是否支持
    private boolean isNativeSupport = false;

    public LocalInitTask(Context context, @NonNull LocalInitParam param) {
        ILogger logImpl = param.getLogImpl();
        if(null != logImpl) {
            DebugLogger.setLogImp(logImpl);
        }

        mContext = new WeakReference<>(context);
        mCustomAskName = param.getCustomAppSecureKeyName();
        // SpHelper keeps only its first init, so a later call here does not reopen the store with
        // this context.
        SpHelper.init(mContext.get(), "biometric_auth_sp", Context.MODE_PRIVATE);
    }

    /**
     * Stored status 1 or 2 marks the key for removal; 0, the default when nothing is stored, keeps
     * it.
     */
    private boolean isKeyStatusInvalid(int keyStatus) {
        return (keyStatus == 2
                || keyStatus == 1);
    }

    private void removeAbnormalKeys() {
        // app global key
        int key_status = SpHelper.getInstance().getInt(CacheDataCenter.getInstance().getAskName(), 0);
        // The status is read under the cached ask name, so saveAskName in preExecute must have run
        // first.
        if(isKeyStatusInvalid(key_status)) {
            // 需要删除
            if(KeyStoreWrapper.getInstance().hasAppGlobalSecureKey()) {
                KeyStoreWrapper.getInstance().removeAppGlobalSecureKey();
            }
        }
    }

    @Override
    public void execute() {
        if(!isNativeSupport) {
            // 不支持
            callback(new ReturnResult(2));
            return;
        }

        // An existing valid key yields code 0 with no generation; otherwise the generator's code
        // and text are forwarded, and a null result becomes code 4.
        if(!KeyStoreWrapper.getInstance().isAppGlobalSecureKeyValid()) {
            // 没有生成过 key 才生成
            ReturnResult result = KeyStoreWrapper.getInstance().generateAppGlobalSecureKey();
            if(null != result) {
                callback(new ReturnResult(result.mErrorCode, result.mExtraText));
            } else {
                callback(new ReturnResult(4, "failed to gen app secure key"));
            }
        } else {
            callback(new ReturnResult(0));
        }
    }

    @Override
    public boolean preExecute() {
        boolean shouldStop = false;
        // Checked before anything is cached: a name of exactly 24 characters passes, while 25
        // stops the task with code 14.
        if(!TextUtils.isEmpty(mCustomAskName) && mCustomAskName.length() > 24) {
            callback(new ReturnResult(14, "the passed ask name is too long (larger than 24)"));
            shouldStop = true;
            return shouldStop;
        }

        // cache ask name
        CacheDataCenter.getInstance().saveAskName(mCustomAskName);

        // 需要先初始化 keystore
        KeyStoreWrapper.init(new AesKeyStoreHelper(mContext.get(), mCustomAskName));
        try {
            // If isSupport throws, the flag stays false and the check below reports code 2.
            isNativeSupport = KeyStoreWrapper.getInstance().isSupport();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Returns true to stop the task after reporting it as unsupported.
        if(!isNativeSupport) {
            // 不支持
            callback(new ReturnResult(2));
            return true;
        }

        // Runs only after the keystore is bound above, because it asks KeyStoreWrapper whether the
        // app-wide key exists.
        removeAbnormalKeys();
        return shouldStop;
    }

    @Override
    public boolean isSingleInstance() {
        return false;
    }

    @Override
    public void onRemovedFromTaskPoolActively() {

    }
}
