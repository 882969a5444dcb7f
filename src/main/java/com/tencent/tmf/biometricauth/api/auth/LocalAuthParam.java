/*
 * Carries the inputs of one local authentication to the auth task. AuthParamBuilder fills a
 * private LocalAuthParam field by field, and build hands out a copy, so later setter calls do not
 * change a param already built. Nothing is checked here, and unset fields stay null or zero.
 * RemoteAuthParam also goes through the package-private copy constructor.
 */
package com.tencent.tmf.biometricauth.api.auth;

import android.content.Context;

import com.tencent.tmf.biometricauth.api.BiometricCanceller;
import com.tencent.tmf.biometricauth.api.BiometricStateCallback;
import com.tencent.tmf.biometricauth.net.IGetChallengeStrNetHelper;
import com.tencent.tmf.biometricauth.net.IUploadSignatureNetHelper;

/**
 * What one local authentication needs; built with AuthParamBuilder. Purpose 1 encrypts the given
 * challenge (setting the key up), any other purpose decrypts a challenge from the server.
 */
public class LocalAuthParam {
    Context mContext;
    /**
     * Passed to BiometricManagerCompact.from, where only 1 selects the fingerprint sensor and any
     * other value reports no hardware.
     */
    int mBiometricType;
    int mPurpose;
    String mChallenge;
    BiometricStateCallback mBiometricStateCallback;
    /**
     * The same instance the caller keeps, so a cancel made through the caller's reference reaches
     * this session.
     */
    BiometricCanceller mBiometricCanceller;
    IGetChallengeStrNetHelper mGetChallengeStrNetHelper;
    IUploadSignatureNetHelper mUploadSignatureNetHelper;

    LocalAuthParam() {
    }

    /**
     * Shallow copy: the context, callback, canceller and net helpers are shared with other, not
     * duplicated.
     */
    LocalAuthParam(LocalAuthParam other) {
        mContext = other.mContext;
        mBiometricType = other.mBiometricType;
        mPurpose = other.mPurpose;
        mChallenge = other.mChallenge;
        mBiometricStateCallback = other.mBiometricStateCallback;
        mBiometricCanceller = other.mBiometricCanceller;
        mGetChallengeStrNetHelper = other.mGetChallengeStrNetHelper;
        mUploadSignatureNetHelper = other.mUploadSignatureNetHelper;
    }

    public Context getContext() {
        return mContext;
    }

    public int getBiometricType() {
        return mBiometricType;
    }

    public int getPurpose() {
        return mPurpose;
    }

    public String getChallenge() {
        return mChallenge;
    }

    public BiometricStateCallback getBiometricStateCallback() {
        return mBiometricStateCallback;
    }

    public BiometricCanceller getBiometricCanceller() {
        return mBiometricCanceller;
    }

    public IGetChallengeStrNetHelper getGetChallengeStrNetHelper() {
        return mGetChallengeStrNetHelper;
    }

    public IUploadSignatureNetHelper getUploadSignatureNetHelper() {
        return mUploadSignatureNetHelper;
    }

    /**
     * Reusable: each build copies the current values, so one builder can make several params that
     * differ only in setters called between builds.
     */
    public static class AuthParamBuilder {
        /**
         * Staging object the setters write into; it never leaves the builder itself.
         */
        private final LocalAuthParam mParam = new LocalAuthParam();

        public AuthParamBuilder setContext(Context context) {
            mParam.mContext = context;
            return this;
        }

        public AuthParamBuilder setBiometricType(int biometricType) {
            mParam.mBiometricType = biometricType;
            return this;
        }

        public AuthParamBuilder setPurpose(int purpose) {
            mParam.mPurpose = purpose;
            return this;
        }

        public AuthParamBuilder setChallenge(String challenge) {
            mParam.mChallenge = challenge;
            return this;
        }

        public AuthParamBuilder setBiometricStateCallback(BiometricStateCallback callback) {
            mParam.mBiometricStateCallback = callback;
            return this;
        }

        public AuthParamBuilder setBiometricCanceller(BiometricCanceller canceller) {
            mParam.mBiometricCanceller = canceller;
            return this;
        }

        public AuthParamBuilder setGetChallengeStrNetHelper(IGetChallengeStrNetHelper helper) {
            mParam.mGetChallengeStrNetHelper = helper;
            return this;
        }

        public AuthParamBuilder setUploadSignatureNetHelper(IUploadSignatureNetHelper helper) {
            mParam.mUploadSignatureNetHelper = helper;
            return this;
        }

        /**
         * Returns a fresh copy each time. For example, build, then setChallenge("b"), then build
         * gives two params with different challenges, and the first keeps its own.
         */
        public LocalAuthParam build() {
            return new LocalAuthParam(mParam);
        }
    }
}
