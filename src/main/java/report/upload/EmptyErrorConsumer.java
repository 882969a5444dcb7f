/*
 * Error consumer that takes a Throwable and discards it, doing nothing.
 */
package report.upload;

public final class EmptyErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object value) throws Exception {
        Throwable it = (Throwable) value;
    }
}
