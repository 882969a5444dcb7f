package callback;

/**
 * Listener handed to a Wi-Fi scan task; the scan calls nothing on it.
 */
public interface TaskCallback2 {
}
