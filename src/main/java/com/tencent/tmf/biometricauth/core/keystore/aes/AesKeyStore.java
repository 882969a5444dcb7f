/*
 * Keeps the app's secure key as an AES key in the Android key store that needs user authentication
 * and is used in CBC mode with PKCS7 padding. generateAppGlobalSecureKey creates it under the
 * alias, and getAuthInitAndSign opens it as a Cipher, storing the IV in SpHelper under the alias
 * plus "iv" when encrypting and reading it back when decrypting, so an encrypt call must come
 * before any decrypt. Each method reopens the store by provider name, and failures are logged and
 * turned into null, false or an error ReturnResult.
 */
package com.tencent.tmf.biometricauth.core.keystore.aes;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.keystore.BaseKeyStore;
import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.util.DebugLogger;
import com.tencent.tmf.biometricauth.util.SpHelper;

import java.security.KeyStore;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;

public class AesKeyStore extends BaseKeyStore {


    public AesKeyStore(@NonNull String alias) {
        this("AndroidKeyStore", alias);
    }

    public AesKeyStore(@NonNull String providerName, @NonNull String alias) {
        super(providerName, alias);
        // Marks support unconditionally, so isNativeSupport returns true for every instance unless
        // the public field is changed later.
        isSupport = true;
    }

    /*生成一个需要用户验证的aes加密密钥
     */
    @TargetApi(Build.VERSION_CODES.M)
    private ReturnResult generateAesKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            // load(null) must run before the store can be queried; this provider keeps its own
            // keys, so no stream or password is given.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, mProviderName);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            // The key cannot be used until the user has authenticated.
            builder.setUserAuthenticationRequired(true);
            // From API 24 on, enrolling a new biometric invalidates the key; on API 23 this flag
            // is not set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }
            // Block mode and padding must match the transformation built in getAuthInitAndSign, or
            // Cipher.init rejects the key.
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
            // Code 0 is success; exceptions give code 6 with their text, and running out of memory
            // gives code 2.
            return new ReturnResult(0);
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnResult(6, e.toString());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return new ReturnResult(2);
        }
    }

    private SecretKey getSecretKey(String alias) {
        // A null or empty alias yields null without opening the store.
        if (TextUtils.isEmpty(alias)) {
            return null;
        }
        SecretKey key = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            // The password is null because these entries have none; a missing alias gives null,
            // and a non-secret key fails the cast, which the catch also turns into null.
            key = (SecretKey) keyStore.getKey(alias, null);
        } catch (Exception e) {
            DebugLogger.e(TAG, "getSecretKey exception: " + e.toString());
        }
        return key;
    }

    private boolean hasKey(@NonNull String alias) {
        boolean result = false;
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            // Existence is tested by loading the key; any failure, including a store that cannot
            // load, counts as absent.
            if (keyStore.getKey(alias, null) != null) {
                result = true;
            }
        } catch (Exception e) {
            DebugLogger.e(TAG, "hasAppGlobalSecureKey exception: " + e.toString());
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public Triple<Signature, Cipher, Mac> getAuthInitAndSign(String flag) {
        if (!isNativeSupport()) {
            return null;
        }
        try {
            SecretKey secretKey = getSecretKey(mAppSecureKeyName);
            if (secretKey == null)
                return null;
            // The flag is a Cipher mode as a decimal string: "1" (Cipher.ENCRYPT_MODE) takes the
            // encrypt branch, any other number such as "2" decrypts, and a non-number is caught
            // below and gives null.
            int mode = Integer.parseInt(flag);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // 加密时保存生成的IV，其余情况用保存的IV解密
            if (Cipher.ENCRYPT_MODE == mode) {
                // With no IV supplied the cipher picks a random one, which must be saved for
                // decryption.
                cipher.init(mode, secretKey);
                // Each encryption overwrites the stored IV, so only data from the latest
                // encryption can be decrypted with it.
                SpHelper.getInstance().putString(mAppSecureKeyName + "iv", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
            } else {
                String hexString = SpHelper.getInstance().getString(mAppSecureKeyName + "iv");
                IvParameterSpec spec = new IvParameterSpec(Base64.decode(hexString, Base64.NO_WRAP));
                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
            }
            // Only the Cipher slot is filled; Signature and Mac stay null.
            return new Triple<>(null, cipher, null);
        } catch (Exception e) {
            Log.e(TAG, "initCipher exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isKeyProtectedEnforcedBySecureHardware() {
        SecretKey key = null;
        // Uses the existing app key if there is one; otherwise it creates a key under the fixed
        // alias "test_temp_key" to inspect instead.
        if (hasAppGlobalSecureKey()) {
            key = getSecretKey(mAppSecureKeyName);
        } else if (generateAesKey("test_temp_key").mErrorCode == 0) {
            key = getSecretKey("test_temp_key");
        }
        if (key == null) {
            return false;
        }
        try {
            // The factory names the platform provider directly, whatever mProviderName holds.
            SecretKeyFactory factory = SecretKeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
            // True only if the key lives in secure hardware and that hardware enforces the
            // user-authentication requirement.
            return keyInfo.isInsideSecureHardware() && keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware();
        } catch (Exception e) {
            DebugLogger.e(TAG, "isKeyProtectedEnforcedBySecureHardware exception: " + e.toString());
        }
        return false;
    }

    @Override
    public byte[] finishAuth(long flag) {
        return new byte[0];
    }

    @Override
    public boolean hasAppGlobalSecureKey() {
        return hasKey(mAppSecureKeyName);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ReturnResult generateAppGlobalSecureKey() {
        return generateAesKey(mAppSecureKeyName);
    }

    @Override
    public boolean isAppGlobalSecureKeyValid() {
        // Validity here is just the existence of the entry.
        return hasAppGlobalSecureKey();
    }

    @Override
    public boolean isNativeSupport() {
        return isSupport;
    }

    @Override
    public PubKeyModel getAppGlobalSecureKeyModel() {
        return null;
    }

    @Override
    public ReturnResult removeAppGlobalSecureKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            keyStore.deleteEntry(mAppSecureKeyName);
            return new ReturnResult(0);
        } catch (Exception e) {
            // Code 5 with the error text covers both exceptions and running out of memory.
            return new ReturnResult(5, e.toString());
        } catch (OutOfMemoryError e) {
            return new ReturnResult(5, e.toString());
        }
    }

    @Override
    public int getKeyStoreType() {
        return 0;
    }

    @Override
    public void release() {

    }
}
