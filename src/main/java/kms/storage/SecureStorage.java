package kms.storage;

/**
 * Key store of the crypto KeyManager: named byte values kept encrypted on the device.
 */
public interface SecureStorage {
    byte[] readBytes(String key);

    boolean writeBytes(String key, byte[] value);
}
