/*
 * Declares what a login view must offer its caller: setters for click listeners, callbacks,
 * credentials, a status code and list items, plus queries for status and user info, and dismissal.
 * Results come back through Callback as a Bundle.
 */
package app.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.List;

public interface LoginView {

    void startActivityForResult(Activity activity, int requestCode);
    void setCancelable(boolean cancelable);
    void setRightClickListener(View.OnClickListener listener);
    void setLeftClickListener(View.OnClickListener listener);
    void setCallback(Callback callback);
    void setDismissCallback(Callback callback);
    void setController(Marker controller);
    void putCredentials(String guid, String mid);
    void setStatusCode(int statusCode);
    void setItems(List<String> items);

    int getStatus();
    LoginInfo getUserInfo();
    void restoreState(Bundle state);
    void setLoading(boolean loading);
    void showToast(String text);

    void dismiss();

    boolean isEnabled();

    interface Callback {
        void onComplete(Bundle args);
    }

    /**
     * It declares no methods, so setController accepts any implementing object purely as a type
     * tag.
     */
    interface Marker {
        // empty
    }
}
