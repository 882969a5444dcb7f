/*
 * Sends the user back through the entry routing once logout has finished, logging the step first.
 */
package app.logout;

import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.MainUiService;
import app.log.AppLogger;

/**
 * Runs on the main thread after a logout has been cleaned up: goes back through the start
 * routing, which now opens the login page.
 */
public class LogoutTask implements Runnable {

    @Override
    public void run() {
        AppLogger.info("Main_LoginUtils", "logout done, back to login");
        // The routing is started with the application context, not an activity, and the second
        // argument is null.
        MainUiService.InstanceHolder.instance.jumpToMain(ContextHolder.application, null);
    }
}
