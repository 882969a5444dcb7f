/*
 * Collects disposables so they can be disposed together, and once disposed the container stays
 * disposed. Anything added after that is disposed at once. The volatile disposed flag is checked
 * before taking the lock and again inside synchronized(this). The quick path can return without
 * locking, and every change to resources happens under the lock.
 */
package rx.disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.error.CompositeException;
import rx.core.Disposable;
import util.concurrent.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    public List<Disposable> resources;
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        // The list is detached inside the lock and disposed outside it, so child dispose calls do
        // not run while this object's monitor is held.
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }

        if (set == null) {
            return;
        }
        // Every child is disposed even if some throw, and each error first goes to rethrowIfFatal.
        // A single failure is passed through ExceptionHelper.wrapThrowable and thrown, while two
        // or more are combined into a CompositeException.
        List<Throwable> errors = null;
        for (Object o : set) {
            try {
                ((Disposable) o).dispose();
            } catch (Throwable ex) {
                app.util2.AppUtils.rethrowIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapThrowable(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean add(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = resources;
                    if (set == null) {
                        // The list is created on the first add, so a container that was never used
                        // holds no list.
                        set = new LinkedList<>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only after disposal: the item is disposed so that nothing added late stays live,
        // and false reports the rejection.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = resources;
            // Only the first equal entry is removed, and a list that is missing or lacks the item
            // gives false.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean removeAndDispose(Disposable d) {
        // The item is disposed only if this container held it and has just removed it.
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }
}
