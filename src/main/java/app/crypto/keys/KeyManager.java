/*
 * Keeps certificate material and secrets in an encrypted MMKV store, and runs the certificate
 * password, master secret and SPA key through SecureStorage before writing them. The master secret
 * is also held in a static in-memory cache. saveKeys fills that cache with the plain value, and
 * getMasterSecret reads it first, falling back to decrypting the stored copy. The single instance
 * lives in InstanceHolder.
 */
package app.crypto.keys;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.android.application.TApplication;

import app.encrypt.HttpsUtils;
import app.log.AppLogger;
import app.security.keystore.SecureStorage;
import app.log3.TextBuilders;

/**
 * 密钥管理中心，负责密钥相关的所有操作
 */
public class KeyManager {

    /**
     * The store is opened with the AES192 crypt key of app.crypto.KeyManager, so values written here can only be
     * read back with that same key.
     */
    public MMKV store = MMKV.mmkvWithID("core_main_dao", MMKV.SINGLE_PROCESS_MODE,
            new String(app.crypto.KeyManager.getKey(app.crypto.KeyManager.CipherType.AES192)));

    /**
     * Plain master secret shared by all callers; an empty string means it still has to be read
     * from the store.
     */
    public static String masterSecretCache = "";

    private KeyManager() {

    }

    public interface InstanceHolder {
        /**
         * Interface fields are implicitly static final, so this instance is created when
         * InstanceHolder is first used.
         */
        KeyManager instance = new KeyManager();
    }

    /**
     * 获取主密钥
     *
     * @return 内存优先,内存如果读不到会读MMKV
     */
    public String getMasterSecret() {
        long time = System.currentTimeMillis();
        String encrypt = "";
        String masterSecret = masterSecretCache;
        // An empty decrypt result is cached as well, so the store is read and decrypted again on
        // the next call.
        if (TextUtils.isEmpty(masterSecret)) {
            encrypt = store.getString("key_master_secret_content", "");
            // The SecureStorage alias matches the MMKV key, which is the same pair saveKeys
            // encrypts with.
            masterSecret = SecureStorage.Holder.INSTANCE.decrypt(ContextHolder.context.getApplicationContext(), "key_master_secret_content", encrypt);
            masterSecretCache = masterSecret;
        }
        AppLogger.info("NetworkService_KeyManager", " 获取主密钥耗时 = " + (System.currentTimeMillis() - time) + " 获取加密后的主密钥" + encrypt);
        return masterSecret;
    }

    public boolean hasVpnServiceAgreed() {
        // 新机首次，返回false
        boolean val = store.getBoolean("key_h_v_s_a", false);
        TextBuilders.logConcatBoolean("[privacy_protection] hasVPNServicePermAgreed:", val, "CoreDao");
        return val;
    }


    public void saveKeys(String cacert, String cert, String passwd, String masterSecret) {
        store.encode("key_ca_content", cacert);
        store.encode("key_cert_content", cert);
        /**
         * 加密后证书密码保存
         */
        long time = System.currentTimeMillis();
        passwd = SecureStorage.Holder.INSTANCE.encrypt(ContextHolder.context.getApplicationContext(), "key_cert_password_content", passwd);
        store.encode("key_cert_password_content", passwd);
        AppLogger.info("NetworkService_KeyManager", " 保存证书密码： 证书密钥加密后" + passwd + " 耗时 = " + (System.currentTimeMillis() - time));
        /**
         * 加密后主密钥保存
         */
        long timeCert = System.currentTimeMillis();
        String temp = masterSecret;
        masterSecret = SecureStorage.Holder.INSTANCE.encrypt(ContextHolder.context.getApplicationContext(), "key_master_secret_content", masterSecret);
        store.encode("key_master_secret_content", masterSecret);
        // A null or empty secret is cached as an empty string, so getMasterSecret falls back to
        // decrypting the stored value. Any other value is cached as plain text, so later reads
        // skip decryption.
        if (TextUtils.isEmpty(temp)) {
            masterSecretCache = "";
        } else {
            masterSecretCache = temp;
        }
        AppLogger.info("NetworkService_KeyManager", " 保存主密钥： 主密钥解密后：" + masterSecret + " 耗时 = " + (System.currentTimeMillis() - timeCert));

        // Cleared after the new keys are written, so code that checks HttpsUtils.initialized sees
        // it as not initialized.
        HttpsUtils.initialized = false;
    }

    /**
     * Checks by raw MMKV key name, such as key_ca_content, without decrypting anything.
     */
    public boolean hasKey(String key) {
        return store.containsKey(key);
    }

    public void saveSpaKey(String key) {
        // 加密后保存
        long time = System.currentTimeMillis();
        key = SecureStorage.Holder.INSTANCE.encrypt(TApplication.getApplication().getApplicationContext(), "key_spa_key_with_mid", key);
        store.encode("key_spa_key_with_mid", key);
        AppLogger.info("NGN_NgnService", "save spa key, after: " + key + " cost: " + (System.currentTimeMillis() - time));
    }

}
