/*
 * Gives the module two ways to get threads. threadFactory builds named HandlerThreads at a given
 * priority, and execute starts a one-off named thread per task.
 */
package app.wifisafe;

import android.os.HandlerThread;

/**
 * The Wi-Fi safety module's threads: handler threads by name, and one-off named tasks.
 */
public class WorkThreadProvider {

    public static class ThreadFactory {
        /**
         * Returns the thread unstarted; the caller must call start() before its looper exists.
         */
        public HandlerThread newHandlerThread(String name, int priority) {
            return new HandlerThread(name, priority);
        }
    }

    public final ThreadFactory threadFactory = new ThreadFactory();

    /**
     * Runs task on a new thread called name; priority is an android.os.Process thread priority
     * step above the default (1 is background).
     */
    public void execute(final Runnable task, String name, final int priority) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set from inside the new thread, so only that thread's priority changes. Any
                // priority other than 1, such as 0 or 2, gives the default priority.
                android.os.Process.setThreadPriority(priority == 1
                        ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
                task.run();
            }
        }, name);
        thread.start();
    }
}
