/*
 * Stores byte arrays as encrypted strings in a private SharedPreferences file. writeBytes pads the
 * bytes to a multiple of 16, encrypts them with the shared cipher, Base64-encodes the result and
 * commits it only if the key is still empty. readBytes reverses those steps: decode, decrypt, then
 * strip the padding. The cipher is a process-wide singleton, and a static flag read in the
 * constructor picks which one.
 */
package kms.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import crypto.AltCipher;
import crypto.Cipher2;
import crypto.DefaultCipher;

public class EncryptedStorage implements SecureStorage {
    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    public Context context;

    public Cipher2 cipher;

    /**
     * Read only in the constructor, so changing it affects only instances built afterwards. A
     * cipher singleton that already exists keeps being reused.
     */
    public static boolean useAltCipher = false; // 是否使用备用加密器

    public EncryptedStorage(Context context) {
        this.context = context.getApplicationContext();
        // 初始化加密器
        if (!useAltCipher) {
            // Double-checked lazy creation: only the first constructor call builds the shared
            // cipher, and later ones reuse it.
            if (DefaultCipher.instance == null) {
                synchronized (DefaultCipher.class) {
                    if (DefaultCipher.instance == null) {
                        DefaultCipher.instance = new DefaultCipher(context);
                    }
                }
            }
            cipher = DefaultCipher.instance;
        } else {
            if (AltCipher.instance == null) {
                synchronized (AltCipher.class) {
                    if (AltCipher.instance == null) {
                        AltCipher.instance = new AltCipher(context);
                    }
                }
            }
            cipher = AltCipher.instance;
        }
        // 初始化共享偏好设置
        prefs = this.context.getSharedPreferences("TMFKMSP", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

     public static volatile EncryptedStorage instance;

    /**
     * Uses the last byte as the padding length, but only when it matches the byte before it or
     * equals 1. For example, 5 data bytes followed by eleven 0x0B bytes gives back the 5 bytes.
     * When neither condition holds, the result is null.
     */
    public static synchronized byte[] removePadding(byte[] input) {
        // 如果输入为空或长度为0，返回null
        if (input == null || input.length == 0) {
            return null;
        }
        byte[] raw = null;
        // 如果最后一个字节等于倒数第二个字节，或最后一个字节等于1，则计算填充长度
        if (input[input.length - 1] == input[input.length - 2] || input[input.length - 1] == 1) {
            int len = input[input.length - 1];
            raw = new byte[input.length - len];
            for (int i = 0; i < input.length - len; i++) {
                raw[i] = input[i];
            }
        }
        // 返回去除填充后的字节数组
        return raw;
    }

    /**
     * The padding count is always between 1 and blockSize. For example, 5 bytes at block size 16
     * get eleven bytes of value 11, for 16 in total, while 16 bytes get a whole extra block of
     * 16s, for 32 in total.
     */
    public static synchronized byte[] addPadding(byte[] d, int blockSize) {
        // 如果输入为空或长度为0，返回null
        if (d == null || d.length == 0) {
            return null;
        }
        // 计算需要填充的字节数
        int padding = blockSize - d.length % blockSize;
        // 计算经过初始填充后的字节数组长度
        int initialDataLength = d.length + padding;
        // 创建初始填充后的字节数组
        byte[] initialData = new byte[initialDataLength];
        for (int i = 0; i < initialData.length; i++) {
            if (i < d.length) {
                initialData[i] = d[i];
            } else {
                initialData[i] = (byte) (padding);
                // 用填充字节填补初始填充后的字节数组
            }
        }
        return initialData;
        // 返回初始填充后的字节数组
    }
    /**
     * Returns null when the key is absent or stored as empty.
     */
    public synchronized byte[] readBytes(String key) {
        String value = prefs.getString(key, null);
        byte[] bytes = null;
        if (!TextUtils.isEmpty(value)) {
            bytes = cipher.decrypt(Base64.decode(value, Base64.DEFAULT));
        }
        return removePadding(bytes);
    }
    /**
     * Returns false, with nothing written, if encryption yields null, the Base64 text is empty, or
     * the key already holds a value. commit writes synchronously.
     */
    public synchronized boolean writeBytes(String key, byte[] value) {
        value = addPadding(value, 16);
        byte[] encryptValue = cipher.encrypt(value);
        if (null == encryptValue) {
            return false;
        }
        String base64Value = Base64.encodeToString(encryptValue, Base64.DEFAULT);
        if (TextUtils.isEmpty(base64Value)) {
            return false;
        }
        // 已存在的键不覆盖
        if (!TextUtils.isEmpty(prefs.getString(key, ""))) {
            return false;
        }
        editor.putString(key, base64Value);
        editor.commit();
        return true;
    }
}
