/*
 * Base of the pooled tasks. Subclasses supply preExecute, execute and the single-instance rule,
 * while the finished flag, guarded by the task's monitor, lets exactly one ending win, whether it
 * comes from callback, replacement or cancelAllTask.
 */
package com.tencent.tmf.biometricauth.task;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.model.ReturnResult;

/**
 * A unit of work run by TaskManager on its worker thread: preExecute (true stops the task), then
 * execute. The task ends with its first callback(), which leaves the pool and reaches the
 * TaskCallback on the main thread; later results are dropped.
 */
public abstract class BaseTask {
    private TaskCallback mTaskCallback;
    private boolean mIsFinished = false;

    public void setTaskCallback(TaskCallback callback) {
        mTaskCallback = callback;
    }

    public abstract boolean preExecute();

    public abstract void execute();

    /**
     * A new task of the same class replaces one still in the pool.
     */
    public abstract boolean isSingleInstance();

    public abstract void onRemovedFromTaskPoolActively();

    public synchronized boolean isFinished() {
        return mIsFinished;
    }

    /**
     * Atomic test-and-set that returns true only for the first caller, so a second callback, or
     * one after TaskManager removed the task, is dropped.
     */
    synchronized boolean markFinished() {
        boolean wasFinished = mIsFinished;
        mIsFinished = true;
        return !wasFinished;
    }

    public void callback(@NonNull final ReturnResult result) {
        if (!markFinished()) {
            return;
        }
        TaskManager.getInstance().removeFromTask(this);
        // Read into a local before posting; when it is null, the result is dropped after the task
        // leaves the pool.
        final TaskCallback callback = mTaskCallback;
        if (callback != null) {
            TaskThread.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }
}
