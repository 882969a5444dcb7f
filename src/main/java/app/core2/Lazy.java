/*
 * Builds the value with create on the first get and caches it; the volatile field and the second
 * null check inside the lock stop two threads from both creating it.
 */
package app.core2;

/**
 * Creates the instance on first use, guarded by double-checked locking.
 *
 */
public abstract class Lazy<T> {

    private volatile T mInstance;

    public abstract T create();

    public final T get() {
        if (mInstance == null) {
            synchronized (Lazy.class) {
                if (mInstance == null) {
                    mInstance = create();
                }
            }
        }
        return mInstance;
    }

}
