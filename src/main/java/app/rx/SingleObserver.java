/*
 * Typed observer receiving a subscription Disposable and errors.
 */
package app.rx;

import g9.Disposable;

public interface SingleObserver<T> {
    void onSubscribe(Disposable d);

    void onError(Throwable e);

}
