/*
 * Singleton pool of live tasks, guarded by the list's own monitor, with every task hook called
 * outside that lock. addToTask registers a task and posts its run to the worker, and
 * BaseTask.callback removes it again. cancelAllTask and single-instance replacement remove a task
 * early and mark it finished, so any later result is dropped.
 */
package com.tencent.tmf.biometricauth.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pool of running tasks: each added task runs on the TaskThread worker and stays in the pool
 * until it delivers its result or is removed.
 */
public class TaskManager {
    private final List<BaseTask> mTasks = new ArrayList<>();

    public interface Holder {
        TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return false when the task could not be queued
     */
    public boolean addToTask(final BaseTask task) {
        if (task == null) {
            return false;
        }
        // Replaced tasks are gathered here and notified after the lock is released, so their
        // removal hooks run without holding the pool lock.
        List<BaseTask> replaced = new ArrayList<>();
        synchronized (mTasks) {
            if (task.isSingleInstance()) {
                for (Iterator<BaseTask> it = mTasks.iterator(); it.hasNext(); ) {
                    BaseTask old = it.next();
                    // Exact class match, so a subclass of the new task's class is not replaced.
                    if (old.getClass() == task.getClass()) {
                        it.remove();
                        replaced.add(old);
                    }
                }
            }
            mTasks.add(task);
        }
        for (BaseTask old : replaced) {
            old.markFinished();
            old.onRemovedFromTaskPoolActively();
        }
        boolean queued = TaskThread.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                // A task that was replaced or cancelled while queued is skipped here, so its
                // execute never runs.
                if (task.isFinished()) {
                    return;
                }
                // A true preExecute stops the task without calling callback: the task only leaves
                // the pool, and its TaskCallback hears nothing.
                if (task.preExecute()) {
                    removeFromTask(task);
                    return;
                }
                task.execute();
            }
        });
        // Posting fails when the worker looper is quitting; the task is then taken out again and
        // the caller gets false.
        if (!queued) {
            removeFromTask(task);
        }
        return queued;
    }

    public void removeFromTask(BaseTask task) {
        synchronized (mTasks) {
            mTasks.remove(task);
        }
    }

    public void cancelAllTask() {
        List<BaseTask> all;
        synchronized (mTasks) {
            all = new ArrayList<>(mTasks);
            mTasks.clear();
        }
        for (BaseTask task : all) {
            task.markFinished();
            task.onRemovedFromTaskPoolActively();
        }
    }

    /**
     * Tells the running tasks with a sensor session that the user cancelled it.
     */
    public void notifyAuthCancelled() {
        List<BaseTask> all;
        synchronized (mTasks) {
            // Copied under the lock and notified outside it, as in cancelAllTask.
            all = new ArrayList<>(mTasks);
        }
        for (BaseTask task : all) {
            if (task instanceof AuthCancellationCallable && !((AuthCancellationCallable) task).isCancelled()) {
                ((AuthCancellationCallable) task).callCancellationInternal();
            }
        }
    }
}
