/*
 * Returns a per-cipher key from an encrypted store, creating and saving one the first time a
 * cipher's alias has none. getKey maps the CipherType to its CipherName alias and reads the bytes.
 * On a miss it locks the store, reads again, and writes a random string of letters and digits as
 * long as the type's key length. keyStore must hold an EncryptedStorage before any call, because
 * every read casts it.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kms.storage.EncryptedStorage;
import kms.storage.SecureStorage;

/**
 * Gets, or creates on first use, a stored key for each cipher type. keyStore must be set, and must
 * be an EncryptedStorage, before getKey is called.
 */
public class KeyManager {

  /**
   * Shared by all callers; a value that is not an EncryptedStorage makes getKey throw
   * ClassCastException.
   */
  public static SecureStorage keyStore;

  static {
    // Initializes the cipher types along with this class.
    CipherType cipherType = CipherType.SM4;
  }

  public static byte[] getKey(CipherType type) {
    String keyAlias = "TMFDef";
    if (type.equals(CipherType.AES128)) {
      keyAlias = CipherName.AES128.getName();
    } else if (type.equals(CipherType.AES192)) {
      keyAlias = CipherName.AES192.getName();
    } else if (type.equals(CipherType.AES256)) {
      keyAlias = CipherName.AES256.getName();
    } else if (type.equals(CipherType.SM4)) {
      keyAlias = CipherName.SM4.getName();
    } else if (type.equals(CipherType.XXTEA)) {
      keyAlias = CipherName.XXTEA.getName();
    }

    // Key length in characters; each generated character is ASCII, so AES256 gives 32 characters
    // and 32 UTF-8 bytes.
    int cipherLen = type.getValue();
    byte[] key = ((EncryptedStorage) keyStore).readBytes(keyAlias);
    if (null == key) {
      EncryptedStorage privateStore = (EncryptedStorage) keyStore;
      boolean written = false;
      synchronized (privateStore) {
        // Reading again under the lock means that when two threads miss at once, only one key is
        // written and the second thread gets the first one's bytes.
        key = privateStore.readBytes(keyAlias);
        if (null == key) try {
          String strRandom = "";
          if (cipherLen > 0) {
            StringBuilder builder = new StringBuilder(cipherLen);
            Random random = new SecureRandom();
            List<String> base = new ArrayList<String>(4);
            base.add("abcdefghijklmnopqrstuvwxyz");
            base.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            base.add("0123456789");
            for (int i = 0; i < cipherLen; i++) {
              // Picks one of three character sets with equal chance, then a character inside it,
              // so a digit comes up about one time in three.
              String randomBase = base.get(random.nextInt(base.size()));
              builder.append(randomBase.charAt(random.nextInt(randomBase.length())));
            }
            strRandom = builder.toString();
          }
          written = privateStore.writeBytes(keyAlias, strRandom.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      // Returns what the store now holds, not the generated bytes; if the write fails or the
      // encoding throws, key stays null and null is returned.
      if (written) {
        key = ((EncryptedStorage) keyStore).readBytes(keyAlias);
      }
    }
    return key;
  }

  public enum CipherName {
    AES256("TMFAES256Default"),
    AES128("TMFAES128Default"),
    AES192("TMFAES192Default"),
    XXTEA("TMFXXTEADefault"),
    SM4("TMFSM4Default");

    private String mName = "";

    CipherName(String name) {
      mName = name;
    }

    public String getName() {
      return mName;
    }
  }

  public enum CipherType {
    AES256(32),
    AES128(16),
    AES192(24),
    XXTEA(16),
    SM4(16);

    private int keyLength = 0;

    CipherType(int length) {
      keyLength = length;
    }

    public int getValue() {
      return keyLength;
    }
  }
}
