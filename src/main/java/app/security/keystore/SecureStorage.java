/*
 * Front for RsaKeyStore that rejects an empty alias or text and serializes every encrypt and
 * decrypt call through one lock. This lets a single RsaKeyStore and its keystore handle serve one
 * thread at a time. A shared instance lives in Holder.INSTANCE.
 */
package app.security.keystore;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Enumeration;

public class SecureStorage {

    /**
     * RsaKeyStore uses this charset to turn text into bytes and back.
     */
    public static final Charset charset = StandardCharsets.UTF_8;

    public final Object lock = new Object();
    public RsaKeyStore rsaKeyStore;

    /**
     * The options argument is not read, so the null passed by Holder has no effect.
     */
    public SecureStorage(Options options) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Enumeration<String> e = keyStore.aliases();
            while (e.hasMoreElements()) {
                String alias = e.nextElement();
            }
        } catch (Exception e) {
        }
        rsaKeyStore = new RsaKeyStore();
    }

    public String decrypt(Context context, String keyAlias, String text) {
        if(TextUtils.isEmpty(keyAlias)) {
            return "";
        }
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        synchronized (lock) {
            return rsaKeyStore.decrypt(context, keyAlias, text);
        }
    }

    public String encrypt(Context context, String keyAlias, String text) {
        if(TextUtils.isEmpty(keyAlias)) {
            return "";
        }
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        synchronized (lock) {
            return rsaKeyStore.encrypt(context, keyAlias, text);
        }

    }

    // Holds the shared instance.
    public interface Holder {
        /**
         * An interface field is implicitly static final, so it is created when Holder is first
         * accessed.
         */
        SecureStorage INSTANCE = new SecureStorage(null);
    }

}
