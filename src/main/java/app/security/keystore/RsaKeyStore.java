/*
 * Wraps the Android Keystore to RSA-encrypt and decrypt strings under a named alias, and creates a
 * 2048-bit key pair on first use. encrypt Base64-encodes the text and encrypts it in chunks of up
 * to 244 bytes with PKCS#1 padding. It joins the 256-byte cipher blocks and Base64-encodes the
 * result. decrypt reverses this by splitting the decoded input into 256-byte blocks and decoding
 * the plaintext a second time. Both public methods call createKey first, and both return "" on
 * empty input, on a missing keystore or on any exception.
 */
package app.security.keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import app.codec.Base64Util;

public class RsaKeyStore {

    /**
     * Null when loading the keystore failed; encrypt and decrypt check for this before use.
     */
    public KeyStore keyStore;

    public RsaKeyStore() {
        try {
            // The Android Keystore must be loaded with a null parameter before aliases or keys can
            // be read.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            keyStore = null;
        }
    }

    /**
     * Returns silently if the alias is empty, the context is null or the alias already exists.
     * Generation errors are swallowed, so callers only see a failure later, when the key lookup
     * finds nothing. The context is checked but not otherwise used.
     */
    public final void createKey(Context context, String keyAlias) {
        if(TextUtils.isEmpty(keyAlias)) {
            return;
        }
        if(context == null) {
            return;
        }
        try {
            if(keyStore.containsAlias(keyAlias)) {
                return;
            }
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            // The 2048-bit size fixes each cipher block at 256 bytes, and PKCS#1 padding caps each
            // plaintext chunk below that. The chunk constants in encrypt and decrypt depend on
            // this.
            keyPairGenerator.initialize(
                    new KeyGenParameterSpec.Builder(
                            keyAlias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                                    | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setKeySize(2048)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setUserAuthenticationRequired(false)
                            .build()
            );
            keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
        }
    }

    public String decrypt(Context context, String keyAlias, String text) {
        if(TextUtils.isEmpty(keyAlias)) {
            return "";
        }
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        if(keyStore == null) {
            return "";
        }
        createKey(context, keyAlias);

        String result = "";
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byte[] encryptByte = text.getBytes();
            // The input is expected to be the Base64 of the joined cipher blocks that encrypt
            // produces.
            encryptByte = Base64Util.Decoder.decode(encryptByte, 2);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
            // getKey returns null when the alias holds no private key.
            if(privateKey == null) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            byteArrayOutputStream = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            // Each 2048-bit RSA block is exactly 256 bytes, so the input is cut on those
            // boundaries. For example, 512 decoded bytes give two doFinal calls, at offsets 0 and
            // 256.
            int maxEncryptBlock = 256;
            // 对数据分段解密
            for (int i = 0; encryptByte.length - offSet > 0; offSet = i * maxEncryptBlock) {
                if (encryptByte.length - offSet > maxEncryptBlock) {
                    cache = cipher.doFinal(encryptByte, offSet, maxEncryptBlock);
                } else {
                    cache = cipher.doFinal(encryptByte, offSet, encryptByte.length - offSet);
                }
                byteArrayOutputStream.write(cache, 0, cache.length);
                i++;
            }

            byte[] decryptedData = byteArrayOutputStream.toByteArray();
            // The second decode undoes the Base64 that encrypt applies to the plaintext before
            // encrypting it.
            decryptedData = Base64Util.Decoder.decode(decryptedData, 2);
            // If any step throws, result stays "".
            result = new String(decryptedData, SecureStorage.charset);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public String encrypt(Context context, String keyAlias, String text) {
        if(TextUtils.isEmpty(keyAlias)) {
            return "";
        }
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        if(keyStore == null) {
            return "";
        }
        createKey(context, keyAlias);

        String result = "";
        ByteArrayOutputStream baos = null;

        try {
            // getCertificate returns null for an unknown alias, and the NullPointerException that
            // follows is caught below, yielding "".
            PublicKey publicKey = keyStore.getCertificate(keyAlias).getPublicKey();
            if(publicKey == null) {
                return "";
            }

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            int offSet = 0;
            byte[] cache;
            // 244 bytes stays under the PKCS#1 limit for a 256-byte modulus. For example, 500
            // Base64 characters are split into 244, 244 and 12 bytes and give 3 × 256 = 768 bytes
            // of ciphertext.
            int maxEncryptBlock = 244;
            //base64编码
            String b64Plain = Base64Util.encodeToString(text.getBytes(SecureStorage.charset), 2);
            baos = new ByteArrayOutputStream();

            byte[] encryptedData1 = b64Plain.getBytes(SecureStorage.charset);
            // The character count equals the byte count here because Base64 characters are single
            // bytes in UTF-8.
            int iLen = b64Plain.length();

            // 对数据分段加密
            for (int i = 0; iLen - offSet > 0; offSet = i * maxEncryptBlock) {
                if (iLen - offSet > maxEncryptBlock) {
                    cache = cipher.doFinal(encryptedData1, offSet, maxEncryptBlock);
                } else {
                    cache = cipher.doFinal(encryptedData1, offSet, iLen - offSet);
                }
                baos.write(cache, 0, cache.length);
                i++;
            }
            byte[] decryptedData = baos.toByteArray();
            // The ciphertext is Base64-encoded so it can travel as a string; decrypt expects
            // exactly this format.
            result = Base64Util.encodeToString(decryptedData, 2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}
