/*
 * Process-wide facade that forwards every key-store and authentication call to one KeyStoreHelper
 * installed by init(). Most methods check that a helper is set, delegate to it, and when no helper
 * is set they print the stack trace and return a fallback: false, null, -1 or a ReturnResult with
 * code 11. finishAuth and isSupport throw instead, and isNativeSupport reads the helper directly,
 * so init() must run before any of these three is used.
 */
package com.tencent.tmf.biometricauth.core.keystore;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class KeyStoreWrapper implements IAuthHelper, IAuthKeyStoreHelper, IKeyStoreHelper {

    /**
     * Set only by init(); null until then, which is what ensureInit checks.
     */
    private KeyStoreHelper mHelper = null;

    /**
     * Interface fields are implicitly static and final, so INSTANCE is created once, when
     * getInstance() first touches Holder, and class initialization makes that creation
     * thread-safe.
     */
    public interface Holder {
        KeyStoreWrapper INSTANCE = new KeyStoreWrapper();
    }

    public static KeyStoreWrapper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Replaces any helper set earlier; the previous helper is not released here.
     */
    public static void init(@NonNull KeyStoreHelper helper) {
        getInstance().mHelper = helper;
    }

    /**
     * Guard used by the delegating methods; throws IllegalAccessException while mHelper is null.
     */
    private void ensureInit() throws IllegalAccessException {
        if (mHelper == null)
            throw new IllegalAccessException("call init() first!");
    }

    /**
     * Private so the Holder instance is the only one.
     */
    private KeyStoreWrapper() {
        super();
    }

    @Override
    public byte[] finishAuth(long flag) throws Exception {
        ensureInit();
        return mHelper.finishAuth(flag);
    }

    @Override
    public ReturnResult initSigh(String flag, String value) {
        try {
            ensureInit();
            return mHelper.initSigh(flag, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when ensureInit threw; a runtime exception from the helper still
        // propagates.
        return new ReturnResult(11);
    }

    @Override
    public Triple<Signature, Cipher, Mac> getAuthInitAndSign(String flag) {
        try {
            ensureInit();
            return mHelper.getAuthInitAndSign(flag);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null comes back both here and from AesKeyStore on failure, so callers must null-check
        // the Triple.
        return null;
    }

    @Override
    public boolean hasAuthKey(String tag) {
        try {
            ensureInit();
            return mHelper.hasAuthKey(tag);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ReturnResult generateAuthKey(String tag) {
        try {
            ensureInit();
            return mHelper.generateAuthKey(tag);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return new ReturnResult(11);
    }

    @Override
    public boolean isAuthKeyValid(String tag, boolean checkHardware) {
        try {
            ensureInit();
            return mHelper.isAuthKeyValid(tag, checkHardware);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public PubKeyModel getAuthKeyModel(String tag) {
        try {
            ensureInit();
            return mHelper.getAuthKeyModel(tag);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ReturnResult removeAuthKey(String tag, boolean checkHardware) {
        try {
            ensureInit();
            return mHelper.removeAuthKey(tag, checkHardware);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return new ReturnResult(11);
    }

    @Override
    public void release() {
        if (mHelper != null) {
            mHelper.release();
        }
    }

    @Override
    public boolean hasAppGlobalSecureKey() {
        try {
            ensureInit();
            return mHelper.hasAppGlobalSecureKey();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ReturnResult generateAppGlobalSecureKey() {
        try {
            ensureInit();
            return mHelper.generateAppGlobalSecureKey();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return new ReturnResult(11);
    }

    /**
     * Checked form of isNativeSupport: throws IllegalAccessException instead of dereferencing a
     * null helper.
     */
    public boolean isSupport() throws IllegalAccessException {
        ensureInit();
        return isNativeSupport();
    }

    @Override
    public boolean isNativeSupport() {
        return mHelper.isNativeSupport();
    }

    @Override
    public boolean isAppGlobalSecureKeyValid() {
        try {
            ensureInit();
            return mHelper.isAppGlobalSecureKeyValid();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public PubKeyModel getAppGlobalSecureKeyModel() {
        try {
            ensureInit();
            return mHelper.getAppGlobalSecureKeyModel();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ReturnResult removeAppGlobalSecureKey() {
        try {
            ensureInit();
            return mHelper.removeAppGlobalSecureKey();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return new ReturnResult(11);
    }

    @Override
    public boolean isKeyProtectedEnforcedBySecureHardware() {
        try {
            ensureInit();
            return mHelper.isKeyProtectedEnforcedBySecureHardware();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getKeyStoreType() {
        try {
            ensureInit();
            return mHelper.getKeyStoreType();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // -1 marks a missing helper; AesKeyStoreHelper reports type 0.
        return -1;
    }
}
