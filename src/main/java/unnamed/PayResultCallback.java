package unnamed;

/** 支付 SDK 的支付结果 */
public interface PayResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
