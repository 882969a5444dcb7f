// Stand-in for another office app's sign-in SDK callback: it hears of a failed sign-in.
package larksso;

public interface SsoCallback {
    int ERROR_APP_NOT_INSTALLED = 1;

    default void onError(int code, String message) {
    }
}
