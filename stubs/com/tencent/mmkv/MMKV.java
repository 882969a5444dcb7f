// Stand-in for the MMKV key-value store (the maker's SDK, not served here): each store is one file
// under <files>/mmkv, kept as JSON and, when a crypt key is given, AES/CFB-encrypted with it, so
// values survive a restart and read back only with the same key. Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Unlike MMKV, this stub does not implement SharedPreferences or SharedPreferences.Editor. As a
 * result, putString, putInt and putBoolean are typed to return the store itself, and remove
 * returns nothing.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final SecretKeySpec key;
    private JSONObject values = new JSONObject();

    private MMKV(File file, String cryptKey) {
        this.file = file;
        // As in MMKV, the crypt key is used up to its first 16 bytes.
        this.key = cryptKey == null || cryptKey.isEmpty() ? null
                : new SecretKeySpec(Arrays.copyOf(cryptKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
        load();
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        synchronized (instances) {
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mmapID), cryptKey);
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    public synchronized String getString(String key, String defValue) {
        return values.has(key) ? values.optString(key) : defValue;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        return values.optBoolean(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        return values.optInt(key, defValue);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public MMKV putString(String key, String value) {
        put(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        put(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        put(key, value);
        return this;
    }

    public synchronized boolean containsKey(String key) {
        return values.has(key);
    }

    public void remove(String key) {
        put(key, null);
    }

    /**
     * Every change re-encodes the whole store and replaces the file through a temporary copy,
     * whereas MMKV appends each change to a memory-mapped file.
     */
    private synchronized boolean put(String key, Object value) {
        try {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            byte[] plain = values.toString().getBytes(StandardCharsets.UTF_8);
            byte[] data = plain;
            if (this.key != null) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain);
                data = new byte[16 + sealed.length];
                System.arraycopy(iv, 0, data, 0, 16);
                System.arraycopy(sealed, 0, data, 16, sealed.length);
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
                out.getFD().sync();
            }
            return tmp.renameTo(file);
        } catch (JSONException | IOException | GeneralSecurityException e) {
            return false;
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            if (key != null) {
                data = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
            }
            values = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (IOException | GeneralSecurityException | JSONException | RuntimeException e) {
            // A file written with another key (or damaged) reads as empty, as MMKV does.
            values = new JSONObject();
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher;
    }
}
