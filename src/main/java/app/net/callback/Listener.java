/*
 * Callback that receives either a text message or an arbitrary value.
 */
package app.net.callback;

public interface Listener {
    void onMessage(String message);

    void onValue(Object value);

}
