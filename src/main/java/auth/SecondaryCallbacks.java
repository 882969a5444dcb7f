package auth;

import android.os.Bundle;

/**
 * Listeners of SecondaryManager: results of a secondary password check (EventListener), of
 * setting a lock (ResultListener), and of the secondary login state (LoginListener).
 */
public interface SecondaryCallbacks {

    interface EventListener {
        void onEvent(Bundle bundle);
    }

    interface ResultListener {
        void onResult(Bundle bundle);
    }

    interface LoginListener {
    }
}
