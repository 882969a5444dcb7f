/*
 * Thread pool with four core threads and at most ten, whose work queue is a PriorityBlockingQueue,
 * so queued tasks must be Comparable. submit wraps each Runnable in a PriorityFuture to meet that
 * requirement.
 */
package app.icon;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    public PriorityExecutor() {
        // The unbounded queue never refuses a task, so no threads beyond the four core ones are
        // started.
        super(4, 10, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    /**
     * 重写改为可排序的Future
     */
    @Override
    public Future<?> submit(Runnable task) {
        PriorityFuture future = new PriorityFuture(task);
        execute(future);
        return future;
    }

    public static final class PriorityFuture extends FutureTask<Void>
            implements Comparable<PriorityFuture> {

        public PriorityFuture(Runnable runnable) {
            super(runnable, null);
        }

        @Override
        public int compareTo(PriorityFuture o) {
          // Every comparison reports this future as smaller than the other; no priority value is
          // consulted.
          return -1;
        }
    }
}
