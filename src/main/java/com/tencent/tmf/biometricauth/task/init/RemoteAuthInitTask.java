/*
 * Prepares the RSA-backed keystore for remote biometric auth, naming one auth key per business
 * scene and optionally asking a server whether the device is supported. The constructor captures
 * key name, salt, scenes and an optional network helper. preExecute validates the key name and
 * scenes and shortens a long salt. execute binds KeyStoreWrapper to the RSA helper, checks support
 * and keystore type, stores per-scene key names in CacheDataCenter, deletes keys flagged in shared
 * preferences, then either ensures the app-wide key locally or sends device info to the server.
 * Every outcome leaves through callback as a ReturnResult code.
 */
package com.tencent.tmf.biometricauth.task.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.api.init.RemoteInitParam;
import com.tencent.tmf.biometricauth.core.keystore.KeyStoreWrapper;
import com.tencent.tmf.biometricauth.core.keystore.rsa.SystemRsaKeyStoreHelper;
import com.tencent.tmf.biometricauth.model.CacheDataCenter;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.net.IGetSupportNetHelper;
import com.tencent.tmf.biometricauth.net.INetCallback;
import com.tencent.tmf.biometricauth.task.BaseTask;
import com.tencent.tmf.biometricauth.util.DebugLogger;
import com.tencent.tmf.biometricauth.util.ILogger;
import com.tencent.tmf.biometricauth.util.Md5Util;
import com.tencent.tmf.biometricauth.util.RequestHelper;
import com.tencent.tmf.biometricauth.util.SpHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

public final class RemoteAuthInitTask extends BaseTask {
    private static final String TAG = "TMF.RemoteAuthInitTask";

    // 上下文
    private WeakReference<Context> mContext;

    private String mCustomAskName;

    /**
     * Salt mixed into every auth key name; preExecute swaps it for a 16-character digest prefix
     * when it is longer than 16.
     */
    private String mDistinguishSalt;

    /**
     * Business scene ids; preExecute rejects null or empty arrays, and each id yields one auth key
     * name.
     */
    private int[] mScenes;

    // 联网检查支持 wrapper
    private IGetSupportNetHelper mCheckSupportNetWrapper;

    // 记录是否支持
    private boolean isNativeSupport = false;

    public RemoteAuthInitTask(Context context, @NonNull RemoteInitParam param) {
        ILogger logger = param.getLogger();
        if(null != logger) {
            DebugLogger.setLogImp(logger);
        }

        mContext = new WeakReference<>(context);
        mCustomAskName = param.getAppSecureKeyName();
        mDistinguishSalt = param.getSalt();
        mScenes = param.getScenes();
        // When null, execute skips the network check and handles the app-wide key locally.
        mCheckSupportNetWrapper = param.getCheckSupportNetWrapper();

        SpHelper.init(mContext.get(), "biometric_auth_sp", Context.MODE_PRIVATE);
    }

    /**
     * Hashes the UTF-8 bytes with Md5Util and keeps the first 16 characters of the digest string;
     * returns null when the digest is empty or shorter than 16, which preExecute turns into code
     * 13.
     */
    private String makeSaltCompact(@NonNull String salt) {
        String md5 = Md5Util.getMessageDigest(salt.getBytes(Charset.forName("UTF-8")));

        if(!TextUtils.isEmpty(md5) && md5.length() >= 16) {
            return md5.substring(0, 16);
        } else{
            return null;
        }
    }

    private boolean isKeyStatusInvalid(int keyStatus) {
        return (keyStatus == 2
                || keyStatus == 1);
    }

    private void removeAbnormalKeys() {
        // app global key init and auth key init
        int key_status = SpHelper.getInstance().getInt(CacheDataCenter.getInstance().getAskName(), 0);
        if(isKeyStatusInvalid(key_status)) {
            // 需要删除
            if(KeyStoreWrapper.getInstance().hasAppGlobalSecureKey()) {
                KeyStoreWrapper.getInstance().removeAppGlobalSecureKey();
            }
        }

        // Each scene's key name comes from CacheDataCenter, so generateAuthKeyNames must run
        // first; scenes with no stored name are skipped, and a key is removed only when its status
        // is 1 or 2 and the keystore holds it.
        for(int scene : mScenes) {
            String auth_key = CacheDataCenter.getInstance().getAuthKeyName(scene);
            if(!TextUtils.isEmpty(auth_key)) {
                int run_status = SpHelper.getInstance().getInt(auth_key, 0);
                DebugLogger.d(TAG, "auth key for scene: %s, status: %d", auth_key, run_status);
                if(isKeyStatusInvalid(run_status)) {
                    if(KeyStoreWrapper.getInstance().hasAuthKey(auth_key)) {
                        KeyStoreWrapper.getInstance().removeAuthKey(auth_key, false);
                    }
                }
            }
        }
    }

    @Override
    public void execute() {
        if(isFinished()) {
            return;
        }

        // Binding happens at execute time, so the support and type checks below apply to the RSA
        // helper.
        KeyStoreWrapper.init(new SystemRsaKeyStoreHelper(mContext.get(), mCustomAskName));
        try {
            // An IllegalAccessException leaves the flag false, so the task reports code 2.
            isNativeSupport = KeyStoreWrapper.getInstance().isSupport();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if(!isNativeSupport) {
            // 不支持
            callback(new ReturnResult(2));
            return;
        }

        // 需要判断当前实现是否是符合
        if(KeyStoreWrapper.getInstance().getKeyStoreType() != 1) {
            // Any keystore type other than 1 stops the task with code 15 before key names are
            // generated.
            callback(new ReturnResult(15, "current key store is not supported, please call AuthWrapperApi.initForRemoteAuth()!"));
            return;
        }

        // 设置各个生物识别 key name.
        generateAuthKeyNames(mDistinguishSalt, mScenes);

        // Must follow name generation, because it looks up each scene's key name in
        // CacheDataCenter.
        removeAbnormalKeys();

        // Without a network helper the outcome matches the local init: code 0 for an existing
        // valid key, the generator's code and text after generation, or code 4 when generation
        // returns null.
        if(null == mCheckSupportNetWrapper) {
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
        } else {
            // The request body is the device description XML from RequestHelper; request and
            // callback are both set before execute starts the call.
            String paramXMLStr = RequestHelper.generateRemoteCheckRequestParam();
            mCheckSupportNetWrapper.setRequest(new IGetSupportNetHelper.GetSupportRequest(paramXMLStr));
            mCheckSupportNetWrapper.setCallback(new INetCallback<IGetSupportNetHelper.GetSupportResult>() {
                @Override
                public void onNetEnd(IGetSupportNetHelper.GetSupportResult getSupportResult) {
                    // A non-null reply records the support flag and type and reports code 0 even
                    // when the server says unsupported; a null reply marks remote support false
                    // and reports code 16.
                    if(null != getSupportResult) {
                        DebugLogger.i(TAG, "received support tag from server: %b", getSupportResult.isSupport);
                        CacheDataCenter.getInstance().markAsSupportRemotePlan(getSupportResult.isSupport);
                        CacheDataCenter.getInstance().saveNetSupportType(getSupportResult.mSupportType);

                        // no matter whether it is supported or not, go back right now.
                        RemoteAuthInitTask.this.callback(new ReturnResult(0));
                    } else {
                        DebugLogger.i(TAG, "no return data from remote.");
                        CacheDataCenter.getInstance().markAsSupportRemotePlan(false);
                        RemoteAuthInitTask.this.callback(new ReturnResult(16));
                    }
                }
            });
            mCheckSupportNetWrapper.execute();
        }
    }

    /**
     * Builds each name as "tmf", "uid", the process uid, "_", the salt, "_scene" and the scene id,
     * with "null" for an empty salt; for uid 10123, salt "abc" and scene 2 the stored name is
     * tmfuid10123_abc_scene2.
     */
    @SuppressLint("DefaultLocale")
    public void generateAuthKeyNames(String distinguishSalt, int[] scenes) {
        for(int bizScene : scenes) {
            String akStr = String.format("%suid%d_%s_scene%d",
                    "tmf",
                    android.os.Process.myUid(),
                    TextUtils.isEmpty(distinguishSalt) ? "null" : distinguishSalt,
                    bizScene);
            CacheDataCenter.getInstance().saveAuthKeyName(bizScene, akStr);
        }
    }

    @Override
    public boolean preExecute() {
        boolean shouldStop = false;

        // Same rule as the local init: only a non-empty name over 24 characters fails, with code
        // 14.
        if(!TextUtils.isEmpty(mCustomAskName) && mCustomAskName.length() > 24) {
            callback(new ReturnResult(14, "the passed ask name is too long (larger than 24)"));
            shouldStop = true;
            return shouldStop;
        }

        // cache ask name
        CacheDataCenter.getInstance().saveAskName(mCustomAskName);

        // The ask name is already cached when this check fails with code 12.
        if(null == mScenes || mScenes.length <= 0) {
            DebugLogger.e(TAG, "no business scene provided.");
            callback(new ReturnResult(12, "no business scene provided"));
            shouldStop = true;
            return shouldStop;
        }

        // 如果长度过长，试着进行 hash 压缩
        if(!TextUtils.isEmpty(mDistinguishSalt) && mDistinguishSalt.length() > 16) {
            DebugLogger.w(TAG, "the salt string used to distinguish is longer than 24, than will try to make it compat");
            String md5 = makeSaltCompact(mDistinguishSalt);
            if(TextUtils.isEmpty(md5)) {
                callback(new ReturnResult(13, "the account salt length is too long"));
                shouldStop = true;
                return shouldStop;
            } else {
                mDistinguishSalt = md5;
            }
        }

        // Returns false only when every check passed; each failure path above has already sent its
        // callback.
        return shouldStop;
    }

    @Override
    public boolean isSingleInstance() {
        return true;
    }

    @Override
    public void onRemovedFromTaskPoolActively() {

    }


}
