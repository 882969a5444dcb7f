/*
 * Reports the outbound IP and registers an observer for network changes.
 */
package bridge;

public interface Network {
    String outboundIP();
    void setNetworkDelegate(NetworkObserver delegate);
}
