/*
 * Builds a scan from the stored request, using the Wi-Fi info available when the task runs, and
 * passes the result to resultCallback.
 */
package app.wifi.scan;

import app.args.DataHolder;
import app.auth2.CommonUtils;
import app.codec.DataCallback;
import callback.TaskCallback2;

/**
 * Runs on the main thread when the scan lacks the location permission. The Wi-Fi module has no
 * screen to ask from, so the scan goes on with the Wi-Fi info the system gives without that
 * permission (name and access point hidden).
 */
public class PermissionRequestTask implements Runnable {
    /**
     * Receives the built scan, which is null when the request names no risk type.
     */
    public final DataCallback<ScanTask> resultCallback;
    public final DataHolder.Record request;
    public final TaskCallback2 listener;

    public PermissionRequestTask(DataCallback<ScanTask> resultCallback, DataHolder.Record request, TaskCallback2 listener) {
        this.resultCallback = resultCallback;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The Wi-Fi info is read here, when the task runs, not when the task is constructed.
        resultCallback.onResult(ScanTask.create(request, listener, CommonUtils.getWifiInfo()));
    }
}
