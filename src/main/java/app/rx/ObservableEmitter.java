/*
 * Value callbacks plus attaching a Disposable or Cancellable and checking disposal.
 */
package app.rx;

import g9.Disposable;
import app.async.Cancellable;

public interface ObservableEmitter<T> extends ValueObserver<T> {
    void setDisposable(Disposable disposable);

    void setCancellable(Cancellable cancellable);

    boolean isDisposed();
}
