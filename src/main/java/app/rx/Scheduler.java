package app.rx;

import g9.Disposable;
import p9.NewThreadWorker;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

    /**
     * Runs a task and disposes its worker once the task has finished.
     */
    public static final class ScheduledRunnable implements Disposable, Runnable {

        public final Runnable runnable;

        public final Worker2 worker;

        public Thread runner;

        public ScheduledRunnable(Runnable runnable, Worker2 worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            // Called from the task's own thread on a NewThreadWorker, this only marks it disposed
            // and shuts its executor down; the disposed flag makes repeat calls do nothing. Every
            // other case goes through worker.dispose.
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                NewThreadWorker threadWorker = (NewThreadWorker) worker;
                if (!threadWorker.disposed) {
                    threadWorker.disposed = true;
                    threadWorker.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }

        @Override
        public void run() {
            // Recorded so dispose can tell whether it is being called from inside the task.
            runner = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                // Runs even when the task throws, so the worker is always released; runner is
                // cleared only afterwards so dispose still sees the current thread.
                dispose();
                runner = null;
            }
        }
    }
    public abstract static class Worker2 implements Disposable {

        /**
         * Returns the 'current time' of the Worker, expressed in the specified unit.
         * @param unit the time unit
         * @return the 'current time' of the Worker
         */
        public long now(TimeUnit unit) {
            // Wall-clock based, so precision is milliseconds: 1234 ms in NANOSECONDS gives
            // 1234000000.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        /**
         * Schedules the execution of the given task without delay.
         * @param run            the task to execute
         * @return the Disposable instance to be used for cancelling the task ahead of its
         * execution.
         */
        public Disposable schedule(Runnable run) {
            return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
        }
        public abstract Disposable scheduleDelayed(Runnable run,
                                              long delay, TimeUnit unit);
    }

    // Reads the drift tolerance property; the value itself is not kept.
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker2 createWorker();

    public Disposable scheduleDirect(Runnable run) {
        return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        // Each call gets its own worker, which ScheduledRunnable disposes after the task has run.
        final Worker2 w = createWorker();

        Objects.requireNonNull(run, "run is null");

        ScheduledRunnable task = new ScheduledRunnable(run, w);
        w.scheduleDelayed(task, delay, unit);

        // Disposing the returned task disposes its worker.
        return task;
    }
}
