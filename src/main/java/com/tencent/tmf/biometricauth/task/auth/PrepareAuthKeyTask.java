/*
 * Builds or reuses the auth key of one scene and then publishes its public key. preExecute lets
 * the task run only when the key store type is 1. execute looks up the key name in
 * CacheDataCenter, optionally replaces the key, and reads its public key and signature. It then
 * either returns the X.509 public key text at once or hands the key to the upload helper, whose
 * network callback delivers the result. Each synchronous exit of execute calls callback once.
 */
package com.tencent.tmf.biometricauth.task.auth;

import android.text.TextUtils;

import com.tencent.tmf.biometricauth.core.keystore.KeyStoreWrapper;
import com.tencent.tmf.biometricauth.model.CacheDataCenter;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.net.INetCallback;
import com.tencent.tmf.biometricauth.net.IUploadKeyNetHelper;
import com.tencent.tmf.biometricauth.task.BaseTask;

/**
 * Remote plan: makes the auth key (AK) of a scene, signed by the app secure key, and uploads its
 * public part (the first helper given, else the second); without a helper the public key is the
 * result text.
 */
public class PrepareAuthKeyTask extends BaseTask {
    private final int mScene;
    private final IUploadKeyNetHelper mUploadHelper;
    private final boolean mRegenerate;
    private final boolean mRemoveInvalidKey;

    /**
     * @param regenerate       replace an existing auth key with a new one
     * @param removeInvalidKey remove the auth key when it is no longer usable
     */
    public PrepareAuthKeyTask(int scene, IUploadKeyNetHelper uploadHelper, IUploadKeyNetHelper fallbackUploadHelper,
                              boolean regenerate, boolean removeInvalidKey) {
        mScene = scene;
        // The first helper wins. When both are null, mUploadHelper stays null and execute returns
        // the public key without any network step.
        mUploadHelper = uploadHelper != null ? uploadHelper : fallbackUploadHelper;
        mRegenerate = regenerate;
        mRemoveInvalidKey = removeInvalidKey;
    }

    @Override
    public boolean preExecute() {
        // The error is reported through callback before true is returned. False is returned only
        // when the key store type is 1.
        if (KeyStoreWrapper.getInstance().getKeyStoreType() != 1) {
            callback(new ReturnResult(ReturnResult.ERR_KEY_STORE_TYPE, "please call AuthWrapperApi.initForRemoteAuth() first!"));
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        KeyStoreWrapper keyStore = KeyStoreWrapper.getInstance();
        String akName = CacheDataCenter.getInstance().getAuthKeyName(mScene);
        if (TextUtils.isEmpty(akName)) {
            callback(new ReturnResult(ReturnResult.ERR_NO_SCENE, "scene not initialised"));
            return;
        }
        // With regenerate set, an existing key is removed first, so the validity check below fails
        // and a fresh key is generated. hasAuthKey keeps this from removing a key that does not
        // exist.
        if (mRegenerate && keyStore.hasAuthKey(akName)) {
            keyStore.removeAuthKey(akName, false);
        }
        // A valid key is reused as it is. Generation only happens when the key is missing or not
        // valid.
        if (!keyStore.isAuthKeyValid(akName, mRemoveInvalidKey)) {
            ReturnResult generated = keyStore.generateAuthKey(akName);
            // A result with a non-zero error code is passed to the caller unchanged. A null result
            // is reported as ERR_GEN_AUTH_KEY.
            if (generated == null || generated.mErrorCode != 0) {
                callback(generated != null ? generated : new ReturnResult(ReturnResult.ERR_GEN_AUTH_KEY));
                return;
            }
        }
        // The key is read back whether it was just generated or reused. A null model ends the task
        // even though generation or validation succeeded.
        final PubKeyModel model = keyStore.getAuthKeyModel(akName);
        if (model == null) {
            callback(new ReturnResult(ReturnResult.ERR_GEN_AUTH_KEY, "auth key can not be read"));
            return;
        }
        if (mUploadHelper == null) {
            callback(new ReturnResult(0, model.mPubKeyInX509));
            return;
        }
        mUploadHelper.setRequest(new IUploadKeyNetHelper.UploadKeyRequest(model.mPubKeyInX509, model.mSignature));
        mUploadHelper.setCallback(new INetCallback<IUploadKeyNetHelper.UploadKeyResult>() {
            @Override
            public void onNetEnd(IUploadKeyNetHelper.UploadKeyResult result) {
                // The upload counts only when the result is non-null and isUploadAndVerified is
                // set. Success carries the same public key text as the no-helper path, so the
                // caller gets the same value either way.
                callback(result != null && result.isUploadAndVerified ? new ReturnResult(0, model.mPubKeyInX509)
                        : new ReturnResult(ReturnResult.ERR_UPLOAD_KEY));
            }
        });
        mUploadHelper.execute();
    }

    @Override
    public boolean isSingleInstance() {
        return false;
    }

    @Override
    public void onRemovedFromTaskPoolActively() {
    }
}
