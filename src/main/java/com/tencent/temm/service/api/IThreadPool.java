/*
 * Contract for running work off the caller's thread: posting named, delayed tasks, handing out a
 * Handler and Looper, and creating HandlerThreads or started threads by name.
 */
package com.tencent.temm.service.api;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public interface IThreadPool {

    /**
     * 抛任务
     *
     * @param runnable 任务
     */
    void postTask(Runnable runnable, String threadName, int delay);

    Handler getHandler();

    HandlerThread newHandlerThread(String threadName, int threadPriority);

    Looper getLooper();

    Thread startThread(Runnable target, String threadName);
}
