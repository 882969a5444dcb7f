/*
 * Reacts to a crash reported through the crash-handle listener by logging the wrapped cause. It
 * prints the cause, appends it to the crash log, collects system logs when an application is
 * known, and shows the crash notice. Unlike the Java handler, it leaves the process running.
 */
package app.crash;

import android.util.Log;

import app.auth2.CommonUtils;
import app.log.SysLogCollector;

import com.tencent.qapmsdk.crash.listener.ICrashHandleListener;

public final class NativeCrashListener implements ICrashHandleListener {

    @Override
    public void onCrash(int type, int errorCode, String errorMsg, Error error) {
        Throwable throwable = error.getCause();
        // Without a cause nothing is printed, logged or shown, so the report is dropped.
        if (throwable == null) {
            return;
        }

        System.err.println("------------Crash(Native)--------------");
        throwable.printStackTrace();
        System.err.println("----------------------------------------");

        StackTraceElement[] elements = throwable.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            StackTraceElement el = elements[i];
            if (el == null) {
                continue;
            }
            String className = el.getClassName();
            if (className == null) {
                continue;
            }
            className.contains("libapm");
        }

        // write crash log
        CommonUtils.writeCrashLog("iOACrashHandler", new StringBuilder("")
                .append(throwable.getMessage()).append("\n")
                .append(Log.getStackTraceString(throwable)).append("\n-----------------\n").toString());

        // collect system log
        if (CommonUtils.application != null) {
            // The logcat dump runs synchronously on the reporting thread, so this step lasts as
            // long as the dump takes.
            SysLogCollector logHelper = new SysLogCollector(CommonUtils.application);
            logHelper.collectSysLog();
        }

        CommonUtils.showProcessCrashNotice();
    }
}
