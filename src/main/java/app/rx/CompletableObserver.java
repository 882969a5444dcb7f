/*
 * Callbacks for a source that ends in an error or completion, with no values.
 */
package app.rx;

import g9.Disposable;

public interface CompletableObserver<T> {

    void onError(Throwable e);

    void onComplete();

    void onSubscribe(Disposable d);
}
