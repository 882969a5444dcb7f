/*
 * Holds an AES key, an IV and a Cipher built from UTF-8 strings and a transformation name, and
 * decrypts byte arrays with them.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public class AesCipher {

    public IvParameterSpec iv;
    public SecretKeySpec key;
    public Cipher cipher;

    /**
     * Failures are only printed and leave the fields null, so decrypt then fails inside its try
     * and returns null.
     */
    public AesCipher(String secretKey, String iv, String transformation) {
        try {
            // 初始化向量
            this.iv = new IvParameterSpec(iv.getBytes("UTF-8"));
            // 加密key
            this.key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            // 加密算法
            this.cipher = Cipher.getInstance(transformation);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解密
     */
    public byte[] decrypt(byte[] data) {
        try {
            // The cipher is set up again on every call, so it is in decrypt mode even after a
            // caller encrypted through the public fields.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as bad padding, gives null here.
        return null;
    }
}
