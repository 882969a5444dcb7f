/*
 * Observer callbacks for a subscription, each value, an error and completion.
 */
package app.rx;

import g9.Disposable;

public interface FullObserver<T> {
    void onSubscribe(Disposable disposable);

    void onNext(T value);

    void onError(Throwable throwable);

    void onComplete();
}
