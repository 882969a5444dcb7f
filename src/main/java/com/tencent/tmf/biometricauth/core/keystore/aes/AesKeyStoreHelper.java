/*
 * Adapts AesKeyStore to the KeyStoreHelper contract so it can be passed to KeyStoreWrapper.init.
 * App-global key calls, cipher preparation, and the hardware and support queries go to one
 * AesKeyStore built with the same alias and the default provider. The per-tag auth-key methods
 * have no AES counterpart and return false or null, and finishAuth returns an empty array.
 */
package com.tencent.tmf.biometricauth.core.keystore.aes;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.keystore.KeyStoreHelper;
import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class AesKeyStoreHelper extends KeyStoreHelper {

    /**
     * Created in the constructor and never replaced, so every delegate uses the same alias.
     */
    private AesKeyStore mKeyStore;

    public AesKeyStoreHelper(@NonNull Context context, @NonNull String alias) {
        super(context, alias);
        mKeyStore = new AesKeyStore(alias);
    }

    @Override
    public byte[] finishAuth(long flag) throws Exception {
        return new byte[0];
    }

    @Override
    public ReturnResult initSigh(String flag, String value) {
        // AesKeyStore inherits BaseKeyStore's initSigh, so this yields null.
        return mKeyStore.initSigh(flag, value);
    }

    @Override
    public Triple<Signature, Cipher, Mac> getAuthInitAndSign(String flag) {
        // Returns the Cipher prepared by AesKeyStore, or null on any failure there.
        return mKeyStore.getAuthInitAndSign(flag);
    }

    @Override
    public boolean hasAuthKey(String tag) {
        // Per-tag keys are not supported: checks report false and the other per-tag calls return
        // null.
        return false;
    }

    @Override
    public ReturnResult generateAuthKey(String tag) {
        return null;
    }

    @Override
    public boolean isAuthKeyValid(String tag, boolean checkHardware) {
        return false;
    }

    @Override
    public PubKeyModel getAuthKeyModel(String tag) {
        return null;
    }

    @Override
    public ReturnResult removeAuthKey(String tag, boolean checkHardware) {
        return null;
    }

    @Override
    public void release() {
        // AesKeyStore.release does nothing, so nothing is freed here.
        mKeyStore.release();
    }

    @Override
    public boolean hasAppGlobalSecureKey() {
        return mKeyStore.hasAppGlobalSecureKey();
    }

    @Override
    public ReturnResult generateAppGlobalSecureKey() {
        return mKeyStore.generateAppGlobalSecureKey();
    }

    @Override
    public boolean isAppGlobalSecureKeyValid() {
        return mKeyStore.isAppGlobalSecureKeyValid();
    }

    @Override
    public PubKeyModel getAppGlobalSecureKeyModel() {
        return mKeyStore.getAppGlobalSecureKeyModel();
    }

    @Override
    public ReturnResult removeAppGlobalSecureKey() {
        return mKeyStore.removeAppGlobalSecureKey();
    }

    @Override
    public boolean isKeyProtectedEnforcedBySecureHardware() {
        return mKeyStore.isKeyProtectedEnforcedBySecureHardware();
    }

    @Override
    public int getKeyStoreType() {
        return mKeyStore.getKeyStoreType();
    }

    @Override
    public boolean isNativeSupport() {
        return mKeyStore.isNativeSupport();
    }
}
