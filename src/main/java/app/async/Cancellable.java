package app.async;

/**
 * An operation that can be cancelled.
 *
 */
public interface Cancellable {

    /**
     * 取消操作
     */
    void cancel() throws Exception;
}
