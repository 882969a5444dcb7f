/*
 * Hands out threads, one shared background looper and handler, and a lazily built pool for tasks.
 * getLooper starts a single HandlerThread and caches its looper, and getHandler builds its handler
 * on that looper, so handler work runs on that one thread. postTask creates the executor on first
 * use, backed by this instance's priority queue. It wraps each runnable so the queue can compare
 * it. startThread and newHandlerThread only construct threads; callers must start them.
 */
package com.tencent.temm.service.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.annotation.AutoService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@AutoService(interfaces = IThreadPool.class)
public class ThreadPoolService implements IThreadPool {
    public static volatile Handler handler;
    public volatile Looper looper;
    public volatile ExecutorService executor;
    public PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(5);

    public ThreadPoolService() {
    }

    @Override
    public Thread startThread(Runnable runnable, String name) {
        return new Thread(runnable, name);
    }

    @Override
    public Looper getLooper() {
        // Double-checked locking: the volatile field publishes the looper, and the second null
        // check under the lock keeps a racing caller from starting a second HandlerThread.
        if (this.looper == null) {
            synchronized (this) {
                if (this.looper == null) {
                    HandlerThread thread = new HandlerThread("sub-thread");
                    thread.start();
                    this.looper = thread.getLooper();
                }
            }
        }

        return this.looper;
    }

    @Override
    public HandlerThread newHandlerThread(String name, int priority) {
        return new HandlerThread(name, priority);
    }

    @Override
    public Handler getHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(this.getLooper());
                }
            }
        }

        return handler;
    }

    @Override
    public void postTask(Runnable run, String taskName, int priority) {
        if (this.executor == null) {
            synchronized (ThreadPoolService.class) {
                if (this.executor == null) {
                    // The priority queue is unbounded, so once the 4 core threads are busy, new
                    // tasks wait in the queue and the pool never grows toward its maximum of 6.
                    this.executor = new ThreadPoolExecutor(4, 6, 3L, TimeUnit.SECONDS, this.queue);
                }
            }
        }

        // The wrap is needed because the priority queue compares its elements, and PrioritizedTask
        // supplies the Comparable a plain Runnable lacks.
        this.executor.execute(new ThreadPoolService.PrioritizedTask(run));
    }

    public static class PrioritizedTask implements Runnable, Comparable {
        public Runnable task;

        public PrioritizedTask(Runnable task) {
            this.task = task;
        }

        @Override
        public int compareTo(@NonNull Object obj) {
            return 0;
        }

        @Override
        public void run() {
            if (this.task != null) {
                this.task.run();
            }
        }
    }
}
