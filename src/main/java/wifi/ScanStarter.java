/*
 * Starts a Wi-Fi scan for one request and links its completion to a ScanCallback. run creates the
 * ScanTask, but when Wi-Fi is connected and fine location is not granted it first goes through a
 * permission request. A shared result handler registers the callback in ScanTaskManager.callbacks,
 * where ScanFinishRunnable later looks it up, and then launches the task's pending check subtasks.
 */
package wifi;

import androidx.core.content.ContextCompat;

import app.args.DataHolder;
import app.auth2.CommonUtils;
import callback.TaskCallback2;
import check.CheckHandler;
import app.check.CheckTask;
import app.core2.MainThreadUtils;
import app.codec.DataCallback;
import app.env.AppEnv;
import app.wifi.scan.PermissionRequestTask;
import app.wifi.scan.ScanTask;
import scan.ScanTaskRegistry;
import app.util2.AppUtils;

import com.tencent.tmf.android.application.ContextHolder;

import java.util.List;

public final class ScanStarter implements Runnable {
    public final DataHolder.Record request;
    public final ScanCallback callback;

    public ScanStarter(DataHolder.Record request, ScanCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        final DataHolder.Record request = this.request;
        final TaskCallback2 listener = ScanTaskManager.emptyListener;
        // The same handler is called directly below and is also handed to PermissionRequestTask,
        // so both paths do the same registration and subtask start.
        DataCallback resultCallback = new DataCallback() {
            @Override
            public void onResult(Object o) {
                ScanTask scanTask = (ScanTask) o;
                if (scanTask == null) {
                    // A task that could not be created ends the scan at once with a null result.
                    ScanStarter.this.callback.onScanComplete(null);
                } else {
                    // Registered before any subtask starts, so the callback is already in the map
                    // when ScanFinishRunnable looks for it.
                    ScanTaskManager.callbacks.put(scanTask, ScanStarter.this.callback);
                    if (scanTask.subTasks != null) {
                        ScanTaskRegistry registry = ScanTaskRegistry.getInstance();
                        List<CheckTask> subTasks = scanTask.subTasks;
                        if (subTasks != null && subTasks.size() > 0) {
                            for (CheckTask task : subTasks) {
                                // Subtasks that are already completed are neither added to the
                                // registry nor restarted.
                                if (task.isCompleted()) {
                                    continue;
                                }
                                // Added to the registry even if already in state 2, but only tasks
                                // not yet in state 2 are started below, so a task is not launched
                                // twice.
                                registry.tasks.add(task);
                                if (task.state == 2) {
                                    continue;
                                }
                                // A timeout of 0 or less sets no timeout. Otherwise message 1 is
                                // sent after timeoutMs, so 3000 gives a message 3 seconds later.
                                // Each task's handler is created once on the work looper and then
                                // reused.
                                if (task.timeoutMs > 0L) {
                                    if (task.handler == null) {
                                        task.handler = new CheckHandler(task, AppEnv.workHandler.getLooper());
                                    }

                                    task.handler.sendEmptyMessageDelayed(1, task.timeoutMs);
                                }

                                task.state = 2;
                                task.log = "";
                                task.message = "";
                                task.resultCode = 1;
                                task.resultState = -2;
                                // Each started task is reset to state 2, empty messages, result
                                // code 1 and state -2 (nothing found), then run on a work thread.
                                AppEnv.threadProvider.execute(task, "", 0);
                            }
                        }
                    }

                }
            }
        };
        if (AppUtils.isWifiConnected(AppEnv.getContext())) {
            // checkSelfPermission returns 0 when the permission is granted. Any other value hands
            // the request to PermissionRequestTask on the main thread and ends run here.
            if (ContextCompat.checkSelfPermission(ContextHolder.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                PermissionRequestTask permissionTask = new PermissionRequestTask(resultCallback, request, listener);
                MainThreadUtils.mainHandler.post(permissionTask);
                return;
            }

            ScanTask scanTask = ScanTask.create(request, listener, CommonUtils.getWifiInfo());
            resultCallback.onResult(scanTask);
        } else {
            // Without Wi-Fi, the task is created with null Wi-Fi info.
            resultCallback.onResult(ScanTask.create(request, listener, null));
        }

    }
}
