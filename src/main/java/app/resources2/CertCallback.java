/*
 * A two-way callback: one method receives the reply text, the other the error text.
 */
package app.resources2;

/**
 * Result of the Wi-Fi certificate request: the reply JSON on success, or an error text.
 */
public interface CertCallback {
    void onSuccess(String data);

    void onFailed(String msg);
}
