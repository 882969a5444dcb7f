/*
 * Runs one remote biometric authentication. preExecute checks key store support and
 * initialisation, the context, sensor availability, key store type 1 and the scene's auth key, and
 * creates a canceller if none was given. execute uses the given challenge or fetches one, and
 * startAuth hands a Signature for the auth key to the biometric manager as its crypto object. On
 * success, Callback signs the challenge on the worker thread and upload sends the signature, or
 * returns it when there is no upload helper. State events are posted to the main thread while
 * callback carries the task result; mStarted and mCancelled let a cancellation be reported at most
 * once, and only after authentication began.
 */
package com.tencent.tmf.biometricauth.task.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tmf.biometricauth.api.BiometricCanceller;
import com.tencent.tmf.biometricauth.api.BiometricStateCallback;
import com.tencent.tmf.biometricauth.api.auth.RemoteAuthParam;
import com.tencent.tmf.biometricauth.core.biometric.BiometricManagerCompact;
import com.tencent.tmf.biometricauth.core.keystore.KeyStoreWrapper;
import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.CacheDataCenter;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.net.IGetChallengeStrNetHelper;
import com.tencent.tmf.biometricauth.net.INetCallback;
import com.tencent.tmf.biometricauth.net.IUploadSignatureNetHelper;
import com.tencent.tmf.biometricauth.task.AuthCancellationCallable;
import com.tencent.tmf.biometricauth.task.BaseTask;
import com.tencent.tmf.biometricauth.task.TaskThread;
import com.tencent.tmf.biometricauth.util.DebugLogger;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.Signature;

/**
 * Remote plan: the user unlocks the scene's auth key (RSA) with the sensor, the key signs the
 * challenge (given or fetched from the server), and the signature is uploaded for the server to
 * verify with the public key prepareAuthKey uploaded (or returned when there is no upload helper).
 */
public class RemoteAuthTask extends BaseTask implements AuthCancellationCallable {
    private static final String TAG = "TMF.RemoteAuthTask";

    /**
     * The weak reference does not keep the context from being collected, so every use checks get()
     * for null and reports ERR_CONTEXT_RELEASED.
     */
    private final WeakReference<Context> mContext;
    private final BiometricStateCallback mStateCallback;
    private BiometricCanceller mCanceller;
    private final int mBiometricType;
    private final int mScene;
    /**
     * This field is not final because execute may fill it from the challenge fetch.
     */
    private String mChallenge;
    private final IGetChallengeStrNetHelper mGetChallengeStrNetHelper;
    private final IUploadSignatureNetHelper mUploadSignatureNetHelper;
    /**
     * Set in preExecute and read by startAuth. It stays null when preExecute stops early.
     */
    private String mAuthKeyName;
    /**
     * Set just before authenticate is called. callCancellationInternal ignores cancels that arrive
     * before this point.
     */
    private boolean mStarted = false;
    private boolean mCancelled = false;

    public RemoteAuthTask(RemoteAuthParam param) {
        if (param == null) {
            throw new IllegalArgumentException("param is null!");
        }
        mContext = new WeakReference<>(param.getContext());
        mStateCallback = param.getBiometricStateCallback();
        mCanceller = param.getBiometricCanceller();
        mBiometricType = param.getBiometricType();
        mScene = param.getScene();
        mChallenge = param.getChallenge();
        mGetChallengeStrNetHelper = param.getGetChallengeStrNetHelper();
        mUploadSignatureNetHelper = param.getUploadSignatureNetHelper();
    }

    /**
     * Unlike a plain callback, this also posts onAuthenticationError to the state callback on the
     * main thread. Paths that call callback directly (context released, challenge failure, start
     * failure, sign failure) give the state callback no error event.
     */
    private void fail(final ReturnResult result) {
        if (mStateCallback != null) {
            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    mStateCallback.onAuthenticationError(result.mErrorCode, result.mExtraText);
                }
            });
        }
        callback(result);
    }

    @Override
    public boolean preExecute() {
        try {
            // An IllegalAccessException from isSupport is reported as ERR_NOT_INIT rather than as
            // unsupported.
            if (!KeyStoreWrapper.getInstance().isSupport()) {
                fail(new ReturnResult(ReturnResult.ERR_NOT_SUPPORT));
                return true;
            }
        } catch (IllegalAccessException e) {
            fail(new ReturnResult(ReturnResult.ERR_NOT_INIT, "call AuthWrapperApi.initForRemoteAuth() first."));
            return true;
        }
        // A released context ends the task through callback only, with no state-callback error.
        if (mContext.get() == null) {
            callback(new ReturnResult(ReturnResult.ERR_CONTEXT_RELEASED));
            return true;
        }
        if (!BiometricManagerCompact.from(mBiometricType).checkAvailable(mContext.get())) {
            fail(new ReturnResult(ReturnResult.ERR_NOT_SUPPORT, "current biometric type is not supported."));
            return true;
        }
        // Any store type other than 1 is rejected, with the same message PrepareAuthKeyTask uses.
        if (KeyStoreWrapper.getInstance().getKeyStoreType() != 1) {
            fail(new ReturnResult(ReturnResult.ERR_KEY_STORE_TYPE, "please call AuthWrapperApi.initForRemoteAuth() first!"));
            return true;
        }
        mAuthKeyName = CacheDataCenter.getInstance().getAuthKeyName(mScene);
        // An empty key name means the scene has no key set up. Both that case and an invalid key
        // tell the caller to run prepareAuthKey first.
        if (TextUtils.isEmpty(mAuthKeyName) || !KeyStoreWrapper.getInstance().isAuthKeyValid(mAuthKeyName, true)) {
            fail(new ReturnResult(ReturnResult.ERR_AUTH_KEY_INVALID, "the auth key is not valid, please call prepareAuthKey() first."));
            return true;
        }
        // A default canceller means startAuth and onRemovedFromTaskPoolActively always have a
        // signal object to use.
        if (mCanceller == null) {
            mCanceller = new BiometricCanceller();
        }
        return false;
    }

    @Override
    public void execute() {
        // A non-empty challenge from the param skips the network fetch entirely.
        if (!TextUtils.isEmpty(mChallenge)) {
            startAuth();
            return;
        }
        if (mGetChallengeStrNetHelper == null) {
            callback(new ReturnResult(ReturnResult.ERR_GET_CHALLENGE, "no challenge and no way to get one"));
            return;
        }
        mGetChallengeStrNetHelper.setRequest(new IGetChallengeStrNetHelper.GetChallengeRequest());
        mGetChallengeStrNetHelper.setCallback(new INetCallback<IGetChallengeStrNetHelper.GetChallengeResult>() {
            @Override
            public void onNetEnd(IGetChallengeStrNetHelper.GetChallengeResult result) {
                // A null result or an empty challenge ends the task. On success the challenge is
                // stored in mChallenge, which both the signing step and the upload request read.
                if (result != null && !TextUtils.isEmpty(result.mChallenge)) {
                    mChallenge = result.mChallenge;
                    startAuth();
                } else {
                    callback(new ReturnResult(ReturnResult.ERR_GET_CHALLENGE));
                }
            }
        });
        mGetChallengeStrNetHelper.execute();
    }

    private void startAuth() {
        // The same Signature instance is given to the sensor as the crypto object and later signs
        // in Callback. The object the authentication unlocks is therefore the one that signs.
        Triple<Signature, ?, ?> initAndSign = KeyStoreWrapper.getInstance().getAuthInitAndSign(mAuthKeyName);
        Context context = mContext.get();
        if (initAndSign == null || initAndSign.first == null) {
            fail(new ReturnResult(ReturnResult.ERR_GET_CIPHER));
            return;
        }
        // Checked again here, not only in preExecute, because this may run after an asynchronous
        // challenge fetch.
        if (context == null || isFinished()) {
            callback(new ReturnResult(ReturnResult.ERR_CONTEXT_RELEASED));
            return;
        }
        final Signature signature = initAndSign.first;
        if (mStateCallback != null) {
            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    mStateCallback.onStartAuthentication();
                }
            });
        }
        // Set before authenticate so that a cancel arriving while the sensor is listening is
        // reported.
        mStarted = true;
        try {
            BiometricManagerCompact.from(mBiometricType).authenticate(context,
                    new BiometricManagerCompact.CryptoObject(signature), 0, mCanceller.getSignalObj(),
                    new Callback(signature), null);
        } catch (Exception e) {
            DebugLogger.printErrStackTrace(TAG, e, "start authentication failed");
            // A start failure uses callback only, and mStarted is already true at this point.
            callback(new ReturnResult(ReturnResult.ERR_START_AUTH, "start authentication failed due to " + e.getMessage()));
        }
    }

    private void upload(String sign) {
        // Without an upload helper, the Base64 signature itself is the result text.
        if (mUploadSignatureNetHelper == null) {
            callback(new ReturnResult(0, sign));
            return;
        }
        // The request carries the signature together with the exact challenge that was signed and
        // the scene.
        mUploadSignatureNetHelper.setRequest(new IUploadSignatureNetHelper.UploadSignatureRequest(sign, mChallenge, mScene));
        mUploadSignatureNetHelper.setCallback(new INetCallback<IUploadSignatureNetHelper.UploadSignatureResult>() {
            @Override
            public void onNetEnd(IUploadSignatureNetHelper.UploadSignatureResult result) {
                // The upload succeeds only when the result is non-null and isVerified is set. Any
                // other outcome becomes ERR_UPLOAD.
                callback(result != null && result.isVerified ? new ReturnResult(0, "upload and verify succeed")
                        : new ReturnResult(ReturnResult.ERR_UPLOAD));
            }
        });
        mUploadSignatureNetHelper.execute();
    }

    @Override
    public boolean isSingleInstance() {
        return true;
    }

    @Override
    public void onRemovedFromTaskPoolActively() {
        // When the task is removed from the pool, any sensor authentication still running is
        // cancelled through the canceller.
        if (mCanceller != null) {
            mCanceller.asyncCancelBiometricAuthenticationInnerImp(false);
        }
    }

    @Override
    public void callCancellationInternal() {
        // This gate reports a cancel only after authentication started, and only once, whether it
        // comes from the sensor callback or from elsewhere.
        if (mStarted && !mCancelled) {
            mCancelled = true;
            if (mStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mStateCallback.onAuthenticationCancelled();
                    }
                });
            }
            callback(new ReturnResult(ReturnResult.ERR_CANCELLED, "user cancelled authentication"));
        }
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Bridges sensor events to the task. Errors end the task through fail, and a success leads to
     * signing. Help messages and failed attempts only inform the state callback and leave the task
     * running.
     */
    private class Callback implements BiometricManagerCompact.AuthenticationCallback {
        private final Signature mSignature;

        Callback(Signature signature) {
            mSignature = signature;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            String text = errString == null ? "unknown error" : errString.toString();
            // Lockout maps to ERR_LOCKOUT and every other error id maps to ERR_AUTH. A null
            // message becomes "unknown error".
            fail(new ReturnResult(errMsgId == BiometricManagerCompact.ERROR_LOCKOUT
                    ? ReturnResult.ERR_LOCKOUT : ReturnResult.ERR_AUTH, text));
        }

        @Override
        public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
            if (mStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mStateCallback.onAuthenticationHelp(helpMsgId, helpString);
                    }
                });
            }
        }

        @Override
        public void onAuthenticationSucceeded(final BiometricManagerCompact.AuthenticationResult result) {
            if (mStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mStateCallback.onAuthenticationSucceeded(result);
                    }
                });
            }
            // The success event is posted to the main thread first, so the UI may show success
            // before signing and upload finish. Signing and upload run on the worker thread rather
            // than on the thread that delivers this callback.
            TaskThread.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    String sign;
                    try {
                        // The signed bytes are the UTF-8 encoding of mChallenge, the same string
                        // sent in the upload request. NO_WRAP keeps the Base64 text free of line
                        // breaks.
                        mSignature.update(mChallenge.getBytes(Charset.forName("UTF-8")));
                        sign = Base64.encodeToString(mSignature.sign(), Base64.NO_WRAP);
                    } catch (Exception e) {
                        DebugLogger.printErrStackTrace(TAG, e, "sign failed");
                        // A signing failure ends the task through callback only, so the state
                        // callback hears of success but never of this error.
                        callback(new ReturnResult(ReturnResult.ERR_SIGN, "sign failed even after user authenticated the key."));
                        return;
                    }
                    upload(sign);
                }
            });
        }

        @Override
        public void onAuthenticationFailed() {
            if (mStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mStateCallback.onAuthenticationFailed();
                    }
                });
            }
        }

        @Override
        public void onAuthenticationCancelled() {
            // Routed through callCancellationInternal so that the mStarted and mCancelled gate
            // applies.
            callCancellationInternal();
        }
    }
}
