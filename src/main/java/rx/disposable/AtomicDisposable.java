/*
 * Wraps a Cancellable so it is cancelled at most once; dispose swaps the reference to null
 * atomically, and a null reference means disposed.
 */
package rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import app.async.Cancellable;
import rx.core.Disposable;

public final class AtomicDisposable extends AtomicReference<Cancellable> implements Disposable {

    private static final long serialVersionUID = 5718521705281392066L;

    public AtomicDisposable(Cancellable value) {
        super(value);
    }

    @Override
    public void dispose() {
        if (get() != null) {
            // getAndSet lets only one of several concurrent callers see the non-null value and
            // cancel it. An exception from cancel goes to AppUtils.rethrowIfFatal and then to the
            // error dispatcher.
            Cancellable c = getAndSet(null);
            if (c != null) {
                try {
                    c.cancel();
                } catch (Exception ex) {
                    app.util2.AppUtils.rethrowIfFatal(ex);
                    app.util2.AppUtils.dispatchError(ex);
                }
            }
        }
    }

    public boolean isDisposed() {
        return get() == null;
    }
}
