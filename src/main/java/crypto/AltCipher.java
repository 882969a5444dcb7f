/*
 * Loads or creates the key in the constructor, then routes encrypt and decrypt through the static
 * crypt, which DefaultCipher also calls with its own key. Input must already be 16-byte aligned,
 * and every failure returns null instead of throwing.
 */
package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backup cipher for devices without a usable AndroidKeyStore: AES-CBC with a random key made on
 * first use and kept in the app's private prefs ("TMFKMSA"). The random IV is put in front of
 * the cipher text.
 */
public class AltCipher implements Cipher2 {

    /**
     * Shared instance slot; nothing in this class assigns it, so the code that builds the cipher
     * must publish it here.
     */
    public static volatile AltCipher instance;

    private final SecretKey key;

    public AltCipher(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("TMFKMSA", Context.MODE_PRIVATE);
        String stored = prefs.getString("k", null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            // commit() writes synchronously, so the key is on disk before anything is encrypted
            // with it; a key lost here would leave earlier cipher text unreadable.
            prefs.edit().putString("k", Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return crypt(key, Cipher.ENCRYPT_MODE, data);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return crypt(key, Cipher.DECRYPT_MODE, data);
    }

    /**
     * AES/CBC/NoPadding over block-aligned data; encrypt prepends the IV, decrypt reads it back.
     */
    static byte[] crypt(SecretKey secretKey, int mode, byte[] data) {
        // Rejects bad sizes up front: 20 bytes fails the block check, and decrypt needs the
        // 16-byte IV plus at least one block, so a 16-byte input to decrypt returns null.
        if (secretKey == null || data == null || data.length % 16 != 0
                || (mode == Cipher.DECRYPT_MODE && data.length < 32)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, secretKey, new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(data);
                // With no padding the body keeps the input length, so 32 bytes in gives 48 bytes
                // out.
                byte[] out = new byte[16 + body.length];
                System.arraycopy(iv, 0, out, 0, 16);
                System.arraycopy(body, 0, out, 16, body.length);
                return out;
            }
            cipher.init(mode, secretKey, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}
