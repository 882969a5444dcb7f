package app.auth;

import android.os.Bundle;

public interface SessionController {

    void refresh();
    void logout();
    void clearSession();
    void setRetryCount(int count);
    void setTimeout(int ms);

    void addEventListener(EventListener listener);
    void removeEventListener(EventListener listener);

    void setSwitchEnabled(boolean enabled);
    void setOnResultListener(ResultListener listener);
    void removeOnResultListener(ResultListener listener);
    void setOnLoginListener(LoginListener listener);
    void removeOnLoginListener(LoginListener listener);

    /**
     * removeListener takes the same EventListener type as removeEventListener.
     */
    void removeListener(EventListener listener);
    boolean handleFlag(boolean flag);

    boolean isLoggedIn();
    boolean isSyncing();

    boolean isExpired();

    boolean hasSession();
    boolean isConnected();

    /**
     * All three listener types receive only a Bundle, so their payloads are untyped key-value
     * data.
     */
    interface EventListener {
        void onEvent(Bundle args);
    }
    interface LoginListener {
        void onLogin(Bundle args);
    }
    interface ResultListener {
        void onResult(Bundle args);
    }
}
