/*
 * Puts the system RSA key store behind the KeyStoreHelper interface by forwarding each call to a
 * SystemRsaKeyStore built in the constructor with the same app-wide key name. Each method also
 * checks mImpl for null and falls back to null, false, an empty array or -1 instead of failing.
 */
package com.tencent.tmf.biometricauth.core.keystore.rsa;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.keystore.KeyStoreHelper;
import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class SystemRsaKeyStoreHelper extends KeyStoreHelper {
    /**
     * Set once in the constructor; every method checks it for null before delegating.
     */
    private BaseRsaKeyStore mImpl;

    public SystemRsaKeyStoreHelper(@NonNull Context context, @NonNull String appSecureKeyName) {
        super(context, appSecureKeyName);
        // The context goes only to the base helper; the delegate needs only the app-wide key name,
        // which also becomes the suffix of every authentication key name.
        mImpl = new SystemRsaKeyStore(appSecureKeyName);
    }


    @Override
    public ReturnResult generateAppGlobalSecureKey() {
        // Returns null instead of a result code when there is no delegate.
        return mImpl == null ? null : mImpl.generateAppGlobalSecureKey();
    }

    @Override
    public ReturnResult generateAuthKey(String aKAlias) {
        return mImpl == null ? null : mImpl.generateAuthKey(aKAlias);
    }

    @Override
    public PubKeyModel getAppGlobalSecureKeyModel() {
        return mImpl == null ? null : mImpl.getAppGlobalSecureKeyModel();
    }

    @Override
    public Triple<Signature, Cipher, Mac> getAuthInitAndSign(String akAlias) {
        // Returns the delegate's triple, whose Cipher and Mac slots SystemRsaKeyStore leaves null.
        return mImpl == null ? null : mImpl.getAuthInitAndSign(akAlias);
    }

    @Override
    public PubKeyModel getAuthKeyModel(String aKAlias) {
        return mImpl == null ? null : mImpl.getAuthKeyModel(aKAlias);
    }


    @Override
    public boolean hasAppGlobalSecureKey() {
        return mImpl != null && mImpl.hasAppGlobalSecureKey();
    }

    @Override
    public boolean hasAuthKey(String aKAlias) {
        return mImpl != null && mImpl.hasAuthKey(aKAlias);
    }

    @Override
    public boolean isAppGlobalSecureKeyValid() {
        return mImpl != null && mImpl.isAppGlobalSecureKeyValid();
    }

    @Override
    public boolean isAuthKeyValid(String aKAlias, boolean autodeleteAskWhenInvalid) {
        return mImpl != null && mImpl.isAuthKeyValid(aKAlias, autodeleteAskWhenInvalid);
    }

    @Override
    public byte[] finishAuth(long challenge) throws Exception {
        // With no delegate, an empty array is returned instead of throwing.
        return mImpl == null ? new byte[]{} : mImpl.finishAuth(challenge);
    }

    @Override
    public void release() {
        if (mImpl != null) mImpl.release();
    }

    @Override
    public boolean isKeyProtectedEnforcedBySecureHardware() {
        return mImpl != null && mImpl.isKeyProtectedEnforcedBySecureHardware();
    }

    @Override
    public boolean isNativeSupport() {
        return mImpl != null && mImpl.isNativeSupport();
    }

    @Override
    public ReturnResult initSigh(String handle, String appId) {
        // Forwarded to the delegate like every other call.
        return mImpl == null ? null : mImpl.initSigh(handle, appId);
    }

    @Override
    public ReturnResult removeAppGlobalSecureKey() {
        return mImpl == null ? null : mImpl.removeAppGlobalSecureKey();
    }

    @Override
    public ReturnResult removeAuthKey(String aKAlias, boolean autoRemoveAppGlobalSecureKeyAfterKeyRemove) {
        // With the flag true, the delegate also deletes the app-wide key when it exists.
        return mImpl == null ? null : mImpl.removeAuthKey(aKAlias, autoRemoveAppGlobalSecureKeyAfterKeyRemove);
    }

    @Override
    public int getKeyStoreType() {
        // -1 marks the missing-delegate case.
        return mImpl == null ? -1 : mImpl.getKeyStoreType();
    }
}
