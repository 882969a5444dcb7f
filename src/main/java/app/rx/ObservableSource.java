/*
 * Produces values by pushing them into the given emitter; it may throw.
 */
package app.rx;

public interface ObservableSource<T> {
    void subscribe(ObservableEmitter<T> emitter) throws Exception;
}
