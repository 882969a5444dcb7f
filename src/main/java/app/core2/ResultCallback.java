/*
 * Receives a single result of type T through onResult.
 */
package app.core2;

public interface ResultCallback<T> {
    void onResult(T arg);

}
