/*
 * Handles an uncaught Java exception: prints it, appends its message and stack trace to the crash
 * log, shows the crash notice, then kills the current process.
 */
package app.crash;

import android.util.Log;

import app.auth2.CommonUtils;

public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        System.err.println("------------Crash(Base)--------------");
        e.printStackTrace();
        System.err.println("----------------------------------------");

        CommonUtils.writeCrashLog("iOACrashHandler", e.getMessage() + "\n" + Log.getStackTraceString(e) + "\n-----------------\n");

        CommonUtils.showProcessCrashNotice();

        try {
            // The pause gives the crash notice a second on screen before the kill below; an
            // interrupt just ends it early.
            Thread.sleep(1000L);
        } catch (Throwable ignored) {
        }

        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }
}
