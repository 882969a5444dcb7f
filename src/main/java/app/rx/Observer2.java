/*
 * Untyped observer with subscription, error and completion callbacks only.
 */
package app.rx;

import g9.Disposable;

public interface Observer2 {
    void onComplete();

    void onError(Throwable throwable);

    void onSubscribe(Disposable disposable);
}
