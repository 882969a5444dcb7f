/*
 * Consumer-like callback whose accept may throw checked exceptions.
 */
package app.async;

/**
 * Consumer 的异常版本
 */
public interface ThrowingConsumer<T> {

    void accept(T t) throws Exception;
}
