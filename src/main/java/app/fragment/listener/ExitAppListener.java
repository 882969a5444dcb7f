/*
 * Shuts the app down from a click in the company info fragment. It removes the app's tasks and
 * sends the user to the launcher, kills two processes looked up by name, kills the other processes
 * under this uid, and then ends the VM. All steps share one try block, so an exception in an early
 * step is logged and the later steps are skipped.
 */
package app.fragment.listener;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import com.tencent.ioa.main.ui.fragment.CompanyInfoFragment;

import app.util2.AppUtils;

public class ExitAppListener implements View.OnClickListener {
    public final CompanyInfoFragment fragment;

    public ExitAppListener(CompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        try {
            // 1. Remove all app tasks
            ActivityManager am = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask appTask : am.getAppTasks()) {
                // finishAndRemoveTask drops each task from the recents list as well as finishing
                // its activities.
                appTask.finishAndRemoveTask();
            }

            // 2. Navigate to home screen
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);

            // 3. Kill the companion app process and this app's ":x" process
            android.os.Process.killProcess(
                    AppUtils.getPidByProcessName(context, "com.tencent.weworklocal"));
            android.os.Process.killProcess(
                    AppUtils.getPidByProcessName(context, context.getPackageName() + ":x"));

            // 4. Kill all other processes running under this uid
            try {
                // Processes are matched by uid. The one whose name equals the main process name,
                // compared ignoring case, is spared, so this process survives to reach
                // System.exit.
                int myUid = android.os.Process.myUid();
                String currentPkgName = context.getApplicationInfo().processName;
                ActivityManager currentAM = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> pids = currentAM.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo rapi : pids) {
                    if (rapi.uid == myUid) {
                        if (rapi.processName != null) {
                            if (!rapi.processName.equalsIgnoreCase(currentPkgName))
                                android.os.Process.killProcess(rapi.pid);
                        }
                    }
                }
            } catch (Throwable e) {
                // A failure in this sweep is only logged, so the exit below still runs.
                e.printStackTrace();
            }

            // 5. Exit the VM
            System.exit(0);

            // 6. Kill background processes
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
