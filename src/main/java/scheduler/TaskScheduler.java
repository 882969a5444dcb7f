/*
 * The constructor posts the task to the main looper, so it runs on the main thread after the
 * current message returns; the instance keeps nothing.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one task on the main thread, after the current startup step returns.
 */
public class TaskScheduler {

    public TaskScheduler(final Task task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public interface Task {
        void run();
    }
}
