/*
 * Has one method, so a lambda can implement it.
 */
package unnamed;

/** 请求失败回调 */
public interface ErrorCallback {
    void onError(ApiError error);
}
