/*
 * Single callback that receives network availability as a boolean.
 */
package bridge;

public interface NetworkObserver {
    void onNetworkChange(boolean available);
}
