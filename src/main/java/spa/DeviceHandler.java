/*
 * Answers the app supplies on request; userAgent may block, which is why it declares
 * InterruptedException for an interrupted wait.
 */
package spa;

/**
 * Device and system details that the SPA knock and the tunnel core ask the app for.
 */
public interface DeviceHandler {
    String deviceName();

    String generateUUID();

    boolean isPad();

    String systemName();

    String systemVersion();

    String userAgent() throws InterruptedException;

    String uuid();
}
