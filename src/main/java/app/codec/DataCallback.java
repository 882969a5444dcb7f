/*
 * Single-method callback that receives one result of type T.
 */
package app.codec;

public interface DataCallback<T> {
    /**
     * 数据结果回调
     */
    void onResult(T data);
}
