/*
 * Receives the typed result once a request succeeds.
 */
package unnamed;

/** 请求成功回调 */
public interface SuccessCallback<T> {
    void onSuccess(T data);
}
