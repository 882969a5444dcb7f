/*
 * Process-wide holder, reached through Holder.INSTANCE, for the list of candidate login URLs plus
 * login session fields and callback types. The URL list is guarded by lock: the setter replaces
 * its whole contents under the lock and the getter returns a fresh copy, so callers never hold the
 * live list. The remaining fields are plain public fields read and written without locking.
 */
package app.login;

import android.os.Bundle;
import android.view.View;

import app.auth.LoginView;
import app.log.AppLogger;
import app.log3.TextBuilders;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {
    public interface Holder {
        /**
         * Interface constants are initialised when Holder is first used, so this creates a single
         * instance per class loader.
         */
        LoginManager INSTANCE = new LoginManager();
    }

    public final Object lock = new Object();
    public final List<String> loginUrls = new ArrayList<>();

    public List<String> getLoginUrlList() {
        List<String> urls;
        synchronized (lock) {
            // Copying under the lock gives a snapshot that later calls to setLoginUrlList cannot
            // change.
            urls = new ArrayList<>(loginUrls);
        }
        AppLogger.info("MUM_LoginManager",
                TextBuilders.newBuilder("getLoginUrlList: size = ")
                        .append(urls.size())
                        .toString());
        return urls;
    }

    public void setLoginUrlList(List<String> urlList) {
        AppLogger.info("MUM_LoginManager", "setLoginUrlList() called with: urlList = [" + urlList + "]");
        synchronized (lock) {
            if (urlList != null) {
                loginUrls.clear();
                // A null list clears the stored URLs, the same as an empty one.
                loginUrls.addAll(new ArrayList<>(urlList));
            } else {
                loginUrls.clear();
            }
        }
    }

    public String guid = "";
    public String deviceId = "";
    public View.OnClickListener loginClickListener;
    public View.OnClickListener cancelClickListener;
    public LoginView.Marker session = null;

    public interface SecondaryGraphicCallback {
        void onResult(Bundle loginInfo);
    }

    public interface LoginManagerCallback {
        void onResult(Bundle errorInfo);
    }
}
