package unnamed;

/** 支付宝登录授权回调 */
public interface PayCallback3 {
    void onSuccess(PayResult result);

    void onFailure(String message);
}
