/*
 * Lazily created singleton owning one started HandlerThread plus a handler on the main looper.
 * Everything posted to the worker runs one at a time, in the order it was posted.
 */
package com.tencent.tmf.biometricauth.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The main thread and the one worker thread the biometric tasks run on.
 */
public class TaskThread {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Handler mWorkerHandler;

    public interface Holder {
        TaskThread INSTANCE = new TaskThread();
    }

    public static TaskThread getInstance() {
        return Holder.INSTANCE;
    }

    private TaskThread() {
        HandlerThread thread = new HandlerThread("biometric_auth_worker");
        thread.start();
        mWorkerHandler = new Handler(thread.getLooper());
    }

    /**
     * The post methods return the Handler's answer, which is false when the target looper is
     * quitting and the runnable will not run.
     */
    public boolean postToMainThread(Runnable runnable) {
        return mMainHandler.post(runnable);
    }

    public boolean postToWorker(Runnable runnable) {
        return mWorkerHandler.post(runnable);
    }

    public boolean postToWorkerDelayed(Runnable runnable, long delayMillis) {
        return mWorkerHandler.postDelayed(runnable, delayMillis);
    }
}
