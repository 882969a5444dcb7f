/*
 * Cancels a sensor session from any thread. The canceller owns the current CancellationSignal,
 * which callers pass to BiometricManagerCompact.authenticate as its signal object. A cancel first
 * tells TaskManager's running tasks, then cancels that signal on the TaskThread worker.
 */
package com.tencent.tmf.biometricauth.api;

import android.os.CancellationSignal;

import com.tencent.tmf.biometricauth.task.TaskManager;
import com.tencent.tmf.biometricauth.task.TaskThread;

/**
 * Cancels a running biometric authentication: holds the platform CancellationSignal handed to
 * the sensor, and tells the running auth task when the cancel comes from the user.
 */
public class BiometricCanceller {
    private volatile CancellationSignal mSignal = new CancellationSignal();

    public Object getSignalObj() {
        return mSignal;
    }

    /**
     * A cancelled signal can't be reused: a new session needs a fresh one.
     */
    public void refreshCancellationSignal() {
        mSignal = new CancellationSignal();
    }

    public void asyncCancelBiometricAuthentication() {
        asyncCancelBiometricAuthenticationInnerImp(true);
    }

    /**
     * @param notifyTask true when the user cancels, so the task ends as cancelled; false when the
     *                   task itself stops the sensor session
     */
    public void asyncCancelBiometricAuthenticationInnerImp(boolean notifyTask) {
        // Captured before posting, so a refreshCancellationSignal that runs before the worker does
        // cannot cancel the new session's signal.
        final CancellationSignal signal = mSignal;
        if (notifyTask) {
            TaskManager.getInstance().notifyAuthCancelled();
        }
        TaskThread.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                // Skips a signal that is already cancelled, so repeated cancels do nothing more.
                if (!signal.isCanceled()) {
                    signal.cancel();
                }
            }
        });
    }
}
