/*
 * execute queues a task on one shared worker thread, then posts its doInBackground result to the
 * main looper, where onPostExecute runs.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's background part on a worker thread and hands its result to the task on the main
 * thread.
 */
public final class AsyncTaskHelper {
    /**
     * A single thread runs tasks one at a time in call order, so a slow task delays every later
     * one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncTaskHelper() {
    }

    public interface TaskCallback2 {
        Object doInBackground(Object[] objects);

        void onPostExecute(Object result);
    }

    public static void execute(final TaskCallback2 task, final Object... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, nothing is posted and onPostExecute never runs for that task.
                final Object result = task.doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
