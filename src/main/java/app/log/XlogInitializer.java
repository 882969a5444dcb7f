/*
 * Sets up xlog as the Log backend for the calling process and registers a receiver that flushes it
 * on request. init loads the native libraries, creates the color_log and color_log_cache folders,
 * opens the appender, then registers the receiver. Any exception silently stops the remaining
 * steps.
 */
package app.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util2.AppUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

public class XlogInitializer {
    public void init(Context context, String logPrefix, boolean isDebug) {
        try {
            // c++_shared is loaded before marsxlog because the xlog library links against it.
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");

            File logDir = new File(context.getFilesDir(), "color_log");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File cacheDir = new File(context.getFilesDir(), "color_log_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String processName = AppUtils.getProcessNameByPid(context, android.os.Process.myPid());
            // Log files go to color_log, the folder LogCollector copies from, with color_log_cache
            // as the cache and the current process name passed along with them.
            Xlog.appenderOpen(0, 0, cacheDir.getAbsolutePath(), logDir.getAbsolutePath(), processName, 0, logPrefix);

            Xlog.setConsoleLogOpen(isDebug);

            // Use Xlog as the Log implementation
            Log.setLogImp(new Xlog());

            this.registerFlushReceiver(context);
        } catch (Exception e) {
        }
    }

    public final void registerFlushReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            final String action = context.getPackageName() + "_ACTION_FLUSH_LOG";
            intentFilter.addAction(action);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String receivedAction = intent.getAction();
                    String message = new StringBuilder().append("receive ").append(receivedAction).toString();
                    Log.i("FLUSH_LOG", message, new Object[0]);
                    // The check means that only the flush action, and no other action, triggers a
                    // flush.
                    if (action.equals(receivedAction)) {
                        Log.i("FLUSH_LOG", "flush", new Object[0]);
                        Log.appenderFlush(true);
                    }
                }
            };
            String permission = context.getPackageName() + ".FLUSH_LOG";
            // Only senders holding the package's FLUSH_LOG permission can reach this receiver;
            // LogCollector sends the matching action with that same permission.
            context.registerReceiver(receiver, intentFilter, permission, null);
        } catch (Exception e) {
        }
    }
}
