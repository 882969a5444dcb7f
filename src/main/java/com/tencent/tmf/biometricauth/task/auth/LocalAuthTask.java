/*
 * Runs one biometric-gated key operation as a task. preExecute checks the environment, and execute
 * checks the app secure key and obtains a challenge, either the one supplied or one fetched
 * through the challenge helper. startAuthFlow may regenerate the key first; getCipherAndAuth then
 * loads a Cipher and doBiometricAuth starts the prompt with it. On success, the inner callback
 * runs the cipher over the challenge on a worker thread and passes the output to uploadSignature.
 * uploadSignature either sends it for server verification or returns it directly. Results go
 * through callback(ReturnResult), and user-facing events are posted to the main thread on the
 * optional BiometricStateCallback.
 */
package com.tencent.tmf.biometricauth.task.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.api.BiometricCanceller;
import com.tencent.tmf.biometricauth.api.BiometricStateCallback;
import com.tencent.tmf.biometricauth.api.auth.LocalAuthParam;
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
import com.tencent.tmf.biometricauth.task.TaskCallback;
import com.tencent.tmf.biometricauth.task.TaskManager;
import com.tencent.tmf.biometricauth.task.TaskThread;
import com.tencent.tmf.biometricauth.util.DebugLogger;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONObject;

public final class LocalAuthTask extends BaseTask implements AuthCancellationCallable {
    private static final String TAG = "TMF.LocalAuthTask";

    /**
     * Held weakly, so it can be cleared while the task waits. preExecute and doBiometricAuth both
     * check for null and report code 25 when it has been released.
     */
    private WeakReference<Context> mContext;
    /**
     * Set only by authenticationShouldComplete. Once true, onAuthenticationCancelled returns at
     * once and isCancelled reports true.
     */
    private boolean mIsAuthenticationAlreadyCancelled = false;

    private BiometricStateCallback mBiometricStateCallback;
    /**
     * May arrive null from the param. preExecute substitutes a fresh BiometricCanceller, so
     * doBiometricAuth and the compat paths can rely on it.
     */
    private BiometricCanceller mBiometricCanceller;

    /**
     * Passed to BiometricManagerCompact.from. The value 2 also makes a single failed attempt end
     * the task and forces cancellation on completion.
     */
    private int mBiometricType;
    /**
     * Purpose 1 requires a caller-supplied challenge, regenerates the key, and runs the challenge
     * through the cipher as Base64 output. Other values may fetch the challenge and Base64-decode
     * it before the cipher runs. It is also the lookup key for getAuthInitAndSign and a field of
     * the upload JSON.
     */
    private int mPurpose;
    /**
     * Either supplied by the param or overwritten in execute with the server's challenge before
     * the flow starts.
     */
    private String mChallenge;

    private IGetChallengeStrNetHelper mGetChallengeStrNetHelper;
    /**
     * Optional. When null, uploadSignature skips the network and returns the signature itself as a
     * success result.
     */
    private IUploadSignatureNetHelper mUploadSignatureNetHelper;

    /**
     * Read once at construction and used only in log lines written when the key is removed after a
     * cipher failure.
     */
    private String mAppSecureKeyName;
    /**
     * Both flags start false. Hint gates the cancel-and-restart in authenticationMaybeContinue,
     * and Done forces cancellation in authenticationShouldComplete.
     */
    private boolean mShouldOperateCompatWhenHint = false;
    private boolean mShouldOperateCompatWhenDone = false;

    /**
     * Created in getCipherAndAuth just before the prompt starts. Until then
     * callCancellationInternal has nothing to forward and does nothing.
     */
    private AuthenticationCallbackImpl mAuthCallbackIml = null;

    /**
     * Throws IllegalArgumentException for a null param. Otherwise it reads every setting once,
     * plus the secure key name from CacheDataCenter.
     */
    public LocalAuthTask(LocalAuthParam param) {
        if (param == null) {
            throw new IllegalArgumentException("param is null!");
        }
        mContext = new WeakReference<Context>(param.getContext());
        mBiometricStateCallback = param.getBiometricStateCallback();
        mBiometricCanceller = param.getBiometricCanceller();

        mBiometricType = param.getBiometricType();
        mPurpose = param.getPurpose();
        mChallenge = param.getChallenge();

        mGetChallengeStrNetHelper = param.getGetChallengeStrNetHelper();
        mUploadSignatureNetHelper = param.getUploadSignatureNetHelper();

        // get the secure key name from the data center
        mAppSecureKeyName = CacheDataCenter.getInstance().getAskName();
    }

    @Override
    public boolean preExecute() {
        try {
            if (!KeyStoreWrapper.getInstance().isSupport()) {
                if (mBiometricStateCallback != null) {
                    TaskThread.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mBiometricStateCallback.onAuthenticationError(2, "not support.");
                        }
                    });
                }
                callback(new ReturnResult(2));
                return true;
            }
        } catch (IllegalAccessException e) {
            if (mBiometricStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mBiometricStateCallback.onAuthenticationError(11,
                                "call AuthWrapperApi.initForLocalAuth() first.");
                    }
                });
            }
            callback(new ReturnResult(11));
            return true;
        }
        if (mContext.get() == null) {
            callback(new ReturnResult(25));
            return true;
        }

        if (!BiometricManagerCompact.from(mBiometricType).checkAvailable(mContext.get())) {
            if (mBiometricStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mBiometricStateCallback.onAuthenticationError(2,
                                "current biometric type is not supported.");
                    }
                });
            }
            callback(new ReturnResult(2));
            return true;
        }

        // Only keystore type 0 is accepted. Any other value reports 15 with the initForLocalAuth
        // message.
        if (KeyStoreWrapper.getInstance().getKeyStoreType() != 0) {
            if (mBiometricStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mBiometricStateCallback.onAuthenticationError(15,
                                "current key store is not supported, please call AuthWrapperApi.initForLocalAuth() " +
                                        "first!");
                    }
                });
            }
            callback(new ReturnResult(15,
                    "current key store is not supported, please call AuthWrapperApi.initForLocalAuth() " +
                            "first!"));
            return true;
        }

        // Fallback so later code can call getSignalObj and the cancel methods without null checks.
        if (mBiometricCanceller == null) {
            mBiometricCanceller = new BiometricCanceller();
        }
        return false;
    }

    @Override
    public void execute() {
        try {
            if (!KeyStoreWrapper.getInstance().isAppGlobalSecureKeyValid()) {
                if (mBiometricStateCallback != null) {
                    TaskThread.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mBiometricStateCallback.onAuthenticationError(20,
                                    "The ask is not valid, please call 'AuthWrapperApi.prepareAsk()' first.");
                        }
                    });
                }
                callback(new ReturnResult(20,
                        "The ask is not valid, please call 'AuthWrapperApi.prepareAsk()' first."));
                return;
            }
        } catch (IllegalArgumentException e) {
            if (mBiometricStateCallback != null) {
                TaskThread.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mBiometricStateCallback.onAuthenticationError(11,
                                "call AuthWrapperApi.initForLocalAuth() first.");
                    }
                });
            }
            callback(new ReturnResult(11));
            return;
        }

        // check challenge
        if (TextUtils.isEmpty(mChallenge)) {
            if (mPurpose == 1) {
                if (mBiometricStateCallback != null) {
                    TaskThread.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mBiometricStateCallback.onAuthenticationError(-1000, "mChallenge is null");
                        }
                    });
                }
                callback(new ReturnResult(-1000, "mChallenge is null"));
            } else {
                DebugLogger.i(TAG, "get the mChallenge online.");
                mGetChallengeStrNetHelper.setRequest(
                        new IGetChallengeStrNetHelper.GetChallengeRequest());
                mGetChallengeStrNetHelper.setCallback(
                        new INetCallback<IGetChallengeStrNetHelper.GetChallengeResult>() {
                            @Override
                            public void onNetEnd(IGetChallengeStrNetHelper.GetChallengeResult ret) {
                                // A server result counts only if non-null with a non-empty
                                // challenge. It is stored in mChallenge before startAuthFlow
                                // because the success handler reads mChallenge. A failure reports
                                // 26 without notifying the state callback.
                                if (ret != null && !TextUtils.isEmpty(ret.mChallenge)) {
                                    mChallenge = ret.mChallenge;
                                    // after get mChallenge success, should go ahead and execute.
                                    startAuthFlow();
                                } else {
                                    DebugLogger.w(TAG, "get mChallenge from server failed");
                                    callback(new ReturnResult(26));
                                }
                            }
                        });
                mGetChallengeStrNetHelper.execute();
            }
        } else {
            DebugLogger.i(TAG, "already provided the mChallenge. directly authenticate");
            startAuthFlow();
        }
    }

    /**
     * Decide which phase to start the auth with: generating the ask first, or directly getting the
     * cipher and authenticating.
     */
    private void startAuthFlow() {
        // Purpose 1 runs PrepareAppSecureKeyTask first and continues only on error code 0. Any
        // other ReturnResult from it is passed on unchanged. If TaskManager refuses to queue that
        // task, this task reports 35.
        if (mPurpose == 1) {
            DebugLogger.d(TAG, "ask not found, but required to generate it. start generate");
            PrepareAppSecureKeyTask task = new PrepareAppSecureKeyTask(null, true);
            task.setTaskCallback(new TaskCallback() {
                @Override
                public void onResult(@NonNull ReturnResult ret) {
                    if (ret.mErrorCode == 0) {
                        getCipherAndAuth();
                    } else {
                        callback(ret);
                    }
                }
            });
            if (!TaskManager.getInstance().addToTask(task)) {
                callback(new ReturnResult(35));
            }
        } else {
            getCipherAndAuth();
        }
    }

    /**
     * Gets the cipher from the key store and starts the biometric authentication with it.
     */
    private void getCipherAndAuth() {
        // The lookup key is the purpose as text, e.g. "1" for purpose 1. Triple.second is cast to
        // the Cipher. A null Triple or a null second removes the app global secure key and reports
        // 37 to both callbacks.
        Triple initAndSign =
                KeyStoreWrapper.getInstance().getAuthInitAndSign(String.valueOf(mPurpose));
        if (initAndSign != null && initAndSign.second != null) {
            if (mBiometricStateCallback != null) {
                TaskThread.getInstance().postToMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                mBiometricStateCallback.onStartAuthentication();
                            }
                        });
            }

            // mAuthCallbackIml must be created before the authentication starts
            mAuthCallbackIml = new AuthenticationCallbackImpl((Cipher) initAndSign.second);
            // The same Cipher goes into the callback, for restarts and purpose-1 signing, and into
            // the CryptoObject for the prompt.
            doBiometricAuth((Cipher) initAndSign.second);
        } else {
            // get failed.
            KeyStoreWrapper.getInstance().removeAppGlobalSecureKey();
            if (mBiometricStateCallback != null) {
                TaskThread.getInstance().postToMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ReturnResult ret = new ReturnResult(37);
                                mBiometricStateCallback
                                        .onAuthenticationError(ret.getErrorCode(), ret.getExtraText());
                            }
                        });
            }
            callback(new ReturnResult(37));
        }
    }

    /**
     * @param tmpCipher the cipher used for the biometric authentication
     */
    private void doBiometricAuth(@NonNull Cipher tmpCipher) {
        // Guards against starting a prompt after the task has already delivered a result, for
        // example a delayed restart queued by authenticationMaybeContinue.
        if (isFinished()) {
            DebugLogger.w(TAG, "already finished. can not authenticate");
            return;
        }

        Context ctx = mContext.get();
        if (ctx == null) {
            DebugLogger.w(TAG, "context instance released in startAuthenticate");
            callback(new ReturnResult(25));
            return;
        }

        try {
            DebugLogger.v(TAG, "performing start");
            // The canceller's signal object lets onRemovedFromTaskPoolActively and the compat
            // paths stop this prompt. Any exception while starting reports 27, e.g. "start
            // authentication failed due to <message>".
            BiometricManagerCompact.from(mBiometricType).authenticate(
                    mContext.get(),
                    new BiometricManagerCompact.CryptoObject(tmpCipher),
                    0,
                    mBiometricCanceller.getSignalObj(),
                    mAuthCallbackIml, null);
        } catch (Exception e) {
            String err = e.getMessage();
            DebugLogger.e(TAG, "caused exception when authenticating: %s", err);
            DebugLogger.printErrStackTrace(TAG, e, "caused exception when authenticating");
            callback(new ReturnResult(27,
                    String.format("start authentication failed due to %s", err)));
        }
    }

    @Override
    public boolean isSingleInstance() {
        return true;
    }

    @Override
    public void onRemovedFromTaskPoolActively() {
        if (mBiometricCanceller != null) {
            mBiometricCanceller.asyncCancelBiometricAuthentication();
        }
    }

    @Override
    public void callCancellationInternal() {
        DebugLogger.i(TAG, "called from cancellation signal");
        if (mAuthCallbackIml != null){
            mAuthCallbackIml.onAuthenticationCancelled();
        }
    }

    @Override
    public boolean isCancelled() {
        return mIsAuthenticationAlreadyCancelled;
    }

    /**
     * Non-static so it can read the task's fields and call callback. It turns prompt events into
     * state-callback posts and ReturnResults.
     */
    public class AuthenticationCallbackImpl implements BiometricManagerCompact.AuthenticationCallback {
        /**
         * Delay handed to postToWorkerDelayed before the prompt is restarted after a failed
         * attempt.
         */
        private final static long MAGIC_CANCELLATION_WAIT = 1000L;
        /**
         * The Cipher from getCipherAndAuth. It is reused to restart the prompt and, for purpose 1,
         * to process the challenge.
         */
        private Cipher mSign;

        private AuthenticationCallbackImpl(Cipher sign) {
            mSign = sign;
        }

        @SuppressLint("NewApi")
        private void authenticationMaybeContinue() {
            // first judge whether should continue scan
            if (mShouldOperateCompatWhenHint) {
                DebugLogger.i(TAG, " should compat lower android version logic.");
                // anyhow to cancel the previous
                mBiometricCanceller.asyncCancelBiometricAuthenticationInnerImp(false);

                // and launch again
                TaskThread.getInstance().postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        mBiometricCanceller.refreshCancellationSignal();
                    }
                });
                TaskThread.getInstance().postToWorkerDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doBiometricAuth(mSign);
                    }
                }, MAGIC_CANCELLATION_WAIT);
            }

            // For type 2 one failure ends the task with 29 "faceid not match" instead of waiting
            // for more attempts. This check runs even after a restart was scheduled.
            if (mBiometricType == 2) {
                DebugLogger.i(TAG, "should compat faceid logic.");
                callback(new ReturnResult(29, "faceid not match"));
            }
        }

        @SuppressLint("NewApi")
        private void authenticationShouldComplete() {
            // the authentication is over, cancel it and ignore later cancellations
            if (mShouldOperateCompatWhenDone || (mBiometricType == 2)) {
                mBiometricCanceller.asyncCancelBiometricAuthenticationInnerImp(false);
                mIsAuthenticationAlreadyCancelled = true;
            }
        }

        private String formatStringReturn(CharSequence ch){
            // Keeps result and help text non-null. A null CharSequence becomes "unknown error".
            return ch==null?"unknown error":ch.toString();
        }

        @Override
        public void onAuthenticationCancelled() {
            DebugLogger.i(TAG, "called onAuthenticationCancelled");
            if (mIsAuthenticationAlreadyCancelled) {
                DebugLogger.v(TAG, "during ignore cancel period");
                return;
            }

            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mBiometricStateCallback != null) {
                        mBiometricStateCallback.onAuthenticationCancelled();
                    }
                }
            });
            callback(new ReturnResult(32, "user cancelled authentication"));

            authenticationShouldComplete();
        }

        @Override
        public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
            DebugLogger.e(TAG, "on authentication fatal error: %d, %s", errMsgId, errString);

            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mBiometricStateCallback != null) {
                        mBiometricStateCallback.onAuthenticationError(errMsgId, errString);
                    }
                }
            });

            if (errMsgId == 50) {
                callback(new ReturnResult(34,
                        formatStringReturn(errString)));
            } else {
                callback(new ReturnResult(29, formatStringReturn(errString)));
            }

            authenticationShouldComplete();
        }

        @Override
        public void onAuthenticationFailed() {
            DebugLogger.w(TAG, " authentication failed once");

            // call back to user
            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mBiometricStateCallback != null) {
                        mBiometricStateCallback.onAuthenticationFailed();
                    }
                }
            });

            authenticationMaybeContinue();
        }

        @Override
        public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
            DebugLogger.w(TAG, "on authentication help. you do not need to cancel the authentication: %d, " +
                    "%s",
                    helpMsgId, helpString);
            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mBiometricStateCallback != null) {
                        mBiometricStateCallback.onAuthenticationHelp(helpMsgId, formatStringReturn(helpString));
                    }
                }
            });
        }

        @Override
        public void onAuthenticationSucceeded(final BiometricManagerCompact.AuthenticationResult result) {
            DebugLogger.i(TAG, "authentication succeed. start sign and upload upload signature");

            // call back to user.
            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mBiometricStateCallback != null) {
                        mBiometricStateCallback.onAuthenticationSucceeded(result);
                    }
                }
            });
            // go forward to upload sign
            TaskThread.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mChallenge)) {
                        String sign = null;
                        // Purpose 1 runs mSign over the challenge's UTF-8 bytes and Base64-encodes
                        // the output with NO_WRAP, so there are no line breaks. For example, 256
                        // output bytes become 344 characters.
                        if (mPurpose == 1) {
                            try {
                                final byte[] data = mSign.doFinal(mChallenge.getBytes(Charset.forName("UTF-8")));
                                sign = Base64.encodeToString(data, Base64.NO_WRAP);
                            } catch (BadPaddingException | IllegalBlockSizeException exception) {
                                exception.printStackTrace();
                                DebugLogger.e(TAG, "exception in update");
                                DebugLogger.printErrStackTrace(TAG, exception, "exception in update");
                                DebugLogger.e(TAG, "remove the auth key: %s", mAppSecureKeyName);
                                KeyStoreWrapper.getInstance().removeAppGlobalSecureKey();
                                callback(new ReturnResult(36,
                                        "update signature failed, please check."));
                            }
                        } else {
                            try {
                                // Other purposes expect a Base64 challenge. The cipher from the
                                // result's CryptoObject processes the decoded bytes, and the
                                // output is read as UTF-8 text. Any exception removes the key and
                                // reports 36.
                                final byte[] realData = Base64.decode(mChallenge, Base64.NO_WRAP);
                                byte[] data = result.getCryptoObject().getCipher().doFinal(realData);
                                sign = new String(data, Charset.forName("UTF-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugLogger.e(TAG, "exception in update");
                                DebugLogger.printErrStackTrace(TAG, e, "exception in update");
                                DebugLogger.e(TAG, "remove the auth key: %s", mAppSecureKeyName);
                                KeyStoreWrapper.getInstance().removeAppGlobalSecureKey();
                                callback(new ReturnResult(36,
                                        "update signature failed, please check."));
                            }

                        }
                        // Exceptions from the upload step are turned into
                        // onAuthenticationError(-1000), which reports 29 and repeats the
                        // completion handling.
                        try {
                            uploadSignature(sign);
                        } catch (Exception ex) {
                            DebugLogger.e(TAG, "exception in executeWhenAuthenticated method");
                            DebugLogger.printErrStackTrace(TAG, ex, "exception when execute");
                            onAuthenticationError(-1000, "execute failed");
                        }
                    } else {
                        // this should not happen!
                        DebugLogger.e(TAG, "mChallenge is null. should not happen here");
                        // mChallenge was checked before the flow started, so this branch reports
                        // -1000 through the error path, which results in 29.
                        onAuthenticationError(-1000, "mChallenge is null");
                    }
                }
            });

            authenticationShouldComplete();
        }
    }

    /**
     * Uploads the signature for verification, or returns it directly when there is no upload helper.
     *
     * @param sign the signature to upload
     */
    private void uploadSignature(String sign) {
        // A null sign, left by a cipher failure above, reports 30.
        if (sign == null) {
            callback(new ReturnResult(30, "sign failed even after user authenticated the " +
                    "key."));
            return;
        }
        if (mUploadSignatureNetHelper != null) {
            // build the challenge json
            JSONObject jsonObject = new JSONObject();
            String challengeJsonStr = null;
            try {
                jsonObject.put("challenge", mChallenge);
                jsonObject.put("purpose", mPurpose);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject.has("challenge")) {
                challengeJsonStr = jsonObject.toString();
            }

            // The request carries the signature, the challenge JSON (possibly null) and a fixed 0.
            mUploadSignatureNetHelper.setRequest(new IUploadSignatureNetHelper.UploadSignatureRequest(sign,
                                                                                                      challengeJsonStr, 0));
            mUploadSignatureNetHelper.setCallback(new INetCallback<IUploadSignatureNetHelper.UploadSignatureResult>() {
                @Override
                public void onNetEnd(IUploadSignatureNetHelper.UploadSignatureResult result) {
                    // Only a non-null result with isVerified set counts as success with code 0. A
                    // null or unverified result reports 31.
                    if (result != null && result.isVerified) {
                        DebugLogger.i(TAG, "upload and verify succeed");
                        callback(new ReturnResult(0,"upload and verify succeed"));
                    } else {
                        DebugLogger.w(TAG, "upload or verify failed");
                        callback(new ReturnResult(31));
                    }
                }
            });
            mUploadSignatureNetHelper.execute();
        } else {
            // Without an upload helper the signature itself becomes the result text: Base64 cipher
            // output for purpose 1, decrypted UTF-8 text otherwise.
            DebugLogger.i(TAG, "no upload wrapper, return directly");
            // attention, must be the success code.
            callback(new ReturnResult(0, sign));
        }
    }
}
