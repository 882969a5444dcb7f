package util.concurrent;

import java.util.concurrent.atomic.AtomicReference;

import app.error.CompositeException;

/**
 * Atomically collects throwables until the storage is terminated.
 */
public final class ErrorCollector extends AtomicReference<Throwable> {
    private static final long serialVersionUID = 3949248817947090603L;

    /**
     * Atomically adds the throwable to the storage or creates a composite if there is already
     * one available.
     *
     * @param throwable the throwable instance to collect
     * @return true if successful, false if the storage has been terminated via  {@link
     *     #terminate()}
     */
    public boolean addThrowable(Throwable throwable) {
        // Retries when another thread changed the value between get and compareAndSet, so no
        // throwable is lost.
        for (; ; ) {
            Throwable ex = get();
            // After terminate, nothing more is stored and the caller gets false.
            if (ex == ThrowableHelper.TERMINATED) {
                return false;
            }

            Throwable next;

            if (ex == null) {
                next = throwable;
            } else {
                // Each later throwable wraps the current one, so adding a, b, c gives
                // Composite(Composite(a, b), c).
                next = new CompositeException(ex, throwable);
            }

            if (compareAndSet(ex, next)) {
                return true;
            }
        }
    }

    /**
     * Returns true if there was a call to {@link #terminate()}.
     *
     * @return true if terminate() was called
     */
    public boolean isTerminated() {
        return get() == ThrowableHelper.TERMINATED;
    }

    /**
     * Atomically sets a special terminal instance to this storage and returns the current, non-null
     * Throwable instance or null.
     *
     * @return the current collected Throwable instances or null
     */
    public Throwable terminate() {
        Throwable ex = get();
        // A repeated terminate returns the TERMINATED marker itself, not null. The first call
        // takes the collected value atomically.
        if (ex != ThrowableHelper.TERMINATED) {
            ex = getAndSet(ThrowableHelper.TERMINATED);
        }
        return ex;
    }
}
