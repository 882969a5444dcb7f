/*
 * Runs entirely in execute on the TaskThread worker, passing three gates in order: key validity,
 * optional generation and optional upload. A failing gate ends the task with its own code:
 * ERR_ASK_INVALID, the generation result or ERR_GEN_ASK, or ERR_UPLOAD_KEY. A valid key with no
 * upload helper ends with code 0 at once.
 */
package com.tencent.tmf.biometricauth.task.auth;

import com.tencent.tmf.biometricauth.core.keystore.KeyStoreWrapper;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.net.IUploadKeyNetHelper;
import com.tencent.tmf.biometricauth.net.INetCallback;
import com.tencent.tmf.biometricauth.task.BaseTask;

/**
 * Makes sure the app secure key (ask) exists, generating it when missing if asked to, and
 * uploads its public part when an upload helper is given.
 */
public class PrepareAppSecureKeyTask extends BaseTask {
    private final IUploadKeyNetHelper mUploadKeyNetHelper;
    /**
     * False turns a missing or invalid key into ERR_ASK_INVALID instead of generating a new one.
     */
    private final boolean mGenerateIfMissing;

    public PrepareAppSecureKeyTask(IUploadKeyNetHelper uploadKeyNetHelper, boolean generateIfMissing) {
        mUploadKeyNetHelper = uploadKeyNetHelper;
        mGenerateIfMissing = generateIfMissing;
    }

    @Override
    public boolean preExecute() {
        // Always false, so TaskManager always goes on to execute.
        return false;
    }

    @Override
    public void execute() {
        KeyStoreWrapper keyStore = KeyStoreWrapper.getInstance();
        if (!keyStore.isAppGlobalSecureKeyValid()) {
            if (!mGenerateIfMissing) {
                callback(new ReturnResult(ReturnResult.ERR_ASK_INVALID));
                return;
            }
            ReturnResult generated = keyStore.generateAppGlobalSecureKey();
            // A null result also counts as failure and is reported as ERR_GEN_ASK; a non-null
            // failure is passed on with its own code and text.
            if (generated == null || generated.mErrorCode != 0) {
                callback(generated != null ? generated : new ReturnResult(ReturnResult.ERR_GEN_ASK));
                return;
            }
        }
        if (mUploadKeyNetHelper == null) {
            callback(new ReturnResult(0));
            return;
        }
        PubKeyModel model = keyStore.getAppGlobalSecureKeyModel();
        if (model == null) {
            callback(new ReturnResult(ReturnResult.ERR_UPLOAD_KEY, "the ask has no public key"));
            return;
        }
        mUploadKeyNetHelper.setRequest(new IUploadKeyNetHelper.UploadKeyRequest(model.mPubKeyInX509, model.mSignature));
        // The answer may arrive on any thread; callback takes care of pool removal and main-thread
        // delivery, and a null answer counts as failure.
        mUploadKeyNetHelper.setCallback(new INetCallback<IUploadKeyNetHelper.UploadKeyResult>() {
            @Override
            public void onNetEnd(IUploadKeyNetHelper.UploadKeyResult result) {
                callback(result != null && result.isUploadAndVerified ? new ReturnResult(0)
                        : new ReturnResult(ReturnResult.ERR_UPLOAD_KEY));
            }
        });
        mUploadKeyNetHelper.execute();
    }

    @Override
    public boolean isSingleInstance() {
        // A new task of this class replaces one still queued or waiting, and callback then drops
        // the replaced task's pending upload answer.
        return true;
    }

    @Override
    public void onRemovedFromTaskPoolActively() {
    }
}
