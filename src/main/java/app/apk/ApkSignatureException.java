/*
 * A checked exception that carries only a message, for an APK whose signing data can't be read.
 */
package app.apk;

/**
 * Thrown by the APK Signing Block reader in LogHub.DeviceHelpers.DeviceInfo when the file has no
 * usable signing block or one of its entries is malformed.
 */
public class ApkSignatureException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApkSignatureException(String message) {
        super(message);
    }
}
