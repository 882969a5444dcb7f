/*
 * Five named marker objects, each a separate ja.n_2 instance, shared as constants for channel
 * offer, poll, enqueue and close-handler outcomes.
 */
package ia;

/**
 * 通道操作使用的标记对象
 */
public final class b_2 {
    public static final Object a = new ja.n_2("OFFER_SUCCESS");
    public static final Object b = new ja.n_2("OFFER_FAILED");
    public static final Object c = new ja.n_2("POLL_FAILED");
    public static final Object d = new ja.n_2("ENQUEUE_FAILED");
    public static final Object e = new ja.n_2("ON_CLOSE_HANDLER_INVOKED");
}
