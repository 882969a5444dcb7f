/*
 * Generic one-result callback, separate from LoginNetworkImpl.ResultCallback.
 */
package app.login;

public interface ResultCallback<T> {

    /**
     * 返回结果回调
     */
    void onResult(T t);

}
