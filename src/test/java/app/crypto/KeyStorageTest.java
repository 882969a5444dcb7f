/*
 * Checks the app's local cipher keys: KeyManager.getKey returns a key of the cipher's length that
 * stays the same on every call and differs between ciphers. The test then reads the entry saved
 * under the AES256 name in the "TMFKMSP" preferences, decodes it from Base64 and checks that the
 * raw key bytes do not appear in it. Finally a new EncryptedStorage reads the same key back, so
 * the encrypted form survives a fresh reader.
 */
package app.crypto;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Base64;

import com.tencent.ioa.main.ui.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import kms.storage.EncryptedStorage;

/** The app's local keys: made once, kept encrypted in the key store that the app's start sets up, read back alike. */
@RunWith(RobolectricTestRunner.class)
public class KeyStorageTest {
    @Test
    public void aKeyIsMadeOnceStoredEncryptedAndReadBack() {
        Application app = Pages.app();
        byte[] key = KeyManager.getKey(KeyManager.CipherType.AES256);
        // AES256 yields 32 bytes and AES192 yields 24.
        assertEquals(32, key.length);
        assertArrayEquals(key, KeyManager.getKey(KeyManager.CipherType.AES256));
        assertEquals(24, KeyManager.getKey(KeyManager.CipherType.AES192).length);
        assertFalse(Arrays.equals(key, KeyManager.getKey(KeyManager.CipherType.SM4)));

        // the stored value is no plain copy of the key, and a new store reads the same key back
        String stored = app.getSharedPreferences("TMFKMSP", 0).getString(KeyManager.CipherName.AES256.getName(), "");
        // If the key were saved in clear, its bytes would show up in the decoded text; both sides
        // use the same default charset.
        assertFalse(new String(Base64.decode(stored, Base64.DEFAULT)).contains(new String(key)));
        assertArrayEquals(key, new EncryptedStorage(app).readBytes(KeyManager.CipherName.AES256.getName()));
    }
}
