/*
 * Runnable that logs the start of logout and then logs the user out through CommonUtils with the
 * application object; the owner passed to the constructor is ignored.
 */
package app.settings2;

import app.auth2.CommonUtils;
import app.log.AppLogger;

import com.tencent.tmf.android.application.ContextHolder;

public class LogoutRunnable implements Runnable {

    public LogoutRunnable(SetLineListProvider owner) {
    }

    @Override
    public void run() {
        AppLogger.info("Main_SetLinePersistent", "realChangeSet logout begin");

        CommonUtils.logout(ContextHolder.application);
    }
}
