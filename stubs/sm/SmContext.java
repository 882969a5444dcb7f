// Stand-in for the SM crypto SDK's context (the maker's SDK, not served here): holds the app
// context and the key-store path, checks the key-store file against the key parts, and does the
// request/response SM4-GCM and SM2 work through the SMUtils engine (BouncyCastle). Texts are
// Base64 (encode/decode); decrypt returns the plain text Base64-encoded, "" when it fails.
package sm;

import android.content.Context;
import android.util.Base64;

import com.tenpay.utils.SMUtils;

import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class SmContext {
    public static final String KMS_FILE = "kms.dat";

    public interface Holder {
        SmContext INSTANCE = new SmContext();
    }

    public Context context;
    public String path;

    public SMUtils getCryptoEngine() {
        return SMUtils.a(context);
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** SM4-GCM open of a Base64 body with Base64 key, IV and tag and a plain AAD. */
    public String decrypt(String cipherText, String key, String iv, String aad, String tag) {
        try {
            byte[][] output = new byte[1][];
            if (getCryptoEngine().SM4GCMDecrypt(decode(cipherText), decode(key), decode(iv),
                    aad.getBytes(StandardCharsets.UTF_8), decode(tag), output) == 0) {
                return encode(output[0]);
            }
        } catch (RuntimeException ignored) {
        }
        return "";
    }

    /** SM2 encryption of a text under a hex public key; the cipher text (C1C3C2) as hex, "" when it fails. */
    public String encrypt(String plainText, String publicKeyHex) {
        try {
            return Hex.toHexString(getCryptoEngine().SM2Encrypt(plainText.getBytes(StandardCharsets.UTF_8), publicKeyHex));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks the key store in folder kmsPath against the key parts: the file keeps the SM3 of the
     * parts; a missing file is written. 0 when they match, 1 when they differ, 2 on a file error.
     */
    public int checkKmsFile(Object[] keyParts, String kmsPath) {
        ByteArrayOutputStream material = new ByteArrayOutputStream();
        for (Object part : keyParts) {
            byte[] bytes = String.valueOf(part).getBytes(StandardCharsets.UTF_8);
            material.write(bytes, 0, bytes.length);
            material.write(0);
        }
        byte[] check = getCryptoEngine().SM3(material.toByteArray());
        File file = new File(kmsPath, KMS_FILE);
        try {
            if (file.exists()) {
                return MessageDigest.isEqual(check, Files.readAllBytes(file.toPath())) ? 0 : 1;
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(check);
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return 2;
        }
    }
}
