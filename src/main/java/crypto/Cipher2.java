/*
 * Implemented by AltCipher and DefaultCipher, whose output puts a 16-byte IV before the cipher
 * text.
 */
package crypto;

/**
 * Block cipher used by EncryptedStorage. Input to encrypt is already padded to 16-byte blocks;
 * both methods return null on failure.
 */
public interface Cipher2 {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
