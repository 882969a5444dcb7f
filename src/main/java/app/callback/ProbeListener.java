/*
 * Listener that is told whether a connection attempt succeeded or failed.
 */
package app.callback;

public interface ProbeListener {
    void onConnected();
    void onFailed();
}
