/*
 * Encrypts with a keystore-held AES key through AltCipher.crypt, so the block, IV and
 * null-on-failure rules are the same as the fallback cipher's; only the key source differs. The
 * key is fetched, or created on first use, on every call.
 */
package crypto;

import android.content.Context;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/**
 * AES-CBC cipher whose key stays in AndroidKeyStore (alias "TMFKMSDefault"). The random IV is
 * put in front of the cipher text.
 */
public class DefaultCipher implements Cipher2 {
    private static final String ALIAS = "TMFKMSDefault";

    public static volatile DefaultCipher instance;

    /**
     * The context is not kept; all key state lives in the keystore.
     */
    public DefaultCipher(Context context) {
    }

    private SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias(ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // No padding matches crypt's NoPadding transformation, and randomized encryption is
            // turned off because crypt supplies its own IV to init.
            generator.init(new KeyGenParameterSpec.Builder(ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(ALIAS, null);
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return AltCipher.crypt(keyOrNull(), Cipher.ENCRYPT_MODE, data);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return AltCipher.crypt(keyOrNull(), Cipher.DECRYPT_MODE, data);
    }

    /**
     * Any keystore error gives a null key, which crypt turns into a null result.
     */
    private SecretKey keyOrNull() {
        try {
            return key();
        } catch (Exception e) {
            return null;
        }
    }
}
