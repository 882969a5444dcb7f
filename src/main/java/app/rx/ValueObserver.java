/*
 * Base of ObservableEmitter: receives each value, then an error or completion.
 */
package app.rx;

public interface ValueObserver<T> {
    void onNext(T t);

    void onError(Throwable throwable);

    void onComplete();
}
